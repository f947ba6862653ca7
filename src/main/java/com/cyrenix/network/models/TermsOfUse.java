/*
 * Outer wrapper whose "data" object becomes TermsOfUseData, which in turn holds the terms text.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsOfUse extends BTGson {

    @SerializedName("data")
    @Expose
    public TermsOfUseData data;

    public TermsOfUseData getData() {
        return data;
    }

    public void setData(TermsOfUseData data) {
        this.data = data;
    }
}
