/*
 * Holds the terms of use as HTML, read from the "policy-html" key and returned through notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsOfUseText extends BTGson {

    @SerializedName("policy-html")
    @Expose
    public String text;


    public String getText() {
        return notNull(text);
    }

    public void setText(String text) {
        this.text = text;
    }
}
