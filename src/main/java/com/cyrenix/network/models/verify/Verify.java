/*
 * Gson model for a response whose "data" key holds one VerifyData; the getter and setter pass that
 * field through unchanged.
 */
package com.cyrenix.network.models.verify;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Verify extends BTGson {

    @SerializedName("data")
    @Expose
    public VerifyData data;

    /**
     * @return The data
     */
    public VerifyData getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(VerifyData data) {
        this.data = data;
    }

}
