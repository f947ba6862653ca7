/*
 * Outer wrapper whose "data" object becomes ThirdPartyAccessData, with its country flag, payment
 * services and providers.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThirdPartyAccess extends BTGson {

    @SerializedName("data")
    @Expose
    public ThirdPartyAccessData data;

    public ThirdPartyAccessData getData() {
        return data;
    }

    public void setData(ThirdPartyAccessData data) {
        this.data = data;
    }
}
