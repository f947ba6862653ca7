/*
 * Holds the policy body from the hyphenated "policy-html" key, which cannot match a Java field
 * name and so needs an explicit @SerializedName.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyText extends BTGson {

    @Expose
    @SerializedName("policy-html")
    public String text;

    public String getText() {
        return notNull(text);
    }

    public void setText(String text) {
        this.text = text;
    }

}
