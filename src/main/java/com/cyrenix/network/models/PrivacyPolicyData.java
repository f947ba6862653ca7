/*
 * Middle level of the privacy policy JSON, mapping the "strings" object to PrivacyPolicyText;
 * PrivacyPolicy wraps this object under "data".
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyData extends BTGson {

    @Expose
    @SerializedName("strings")
    public PrivacyPolicyText privacyPolicyText;

    public PrivacyPolicyText getPrivacyPolicyText() {
        return privacyPolicyText;
    }

    public void setPrivacyPolicyText(PrivacyPolicyText privacyPolicyText) {
        this.privacyPolicyText = privacyPolicyText;
    }

}
