/*
 * Outer envelope of the privacy policy JSON: "data" holds PrivacyPolicyData, whose "strings"
 * object carries the policy text.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicy extends BTGson {

    @Expose
    @SerializedName("data")
    public PrivacyPolicyData data;

    public PrivacyPolicyData getData() {
        return data;
    }

    public void setData(PrivacyPolicyData data) {
        this.data = data;
    }

}
