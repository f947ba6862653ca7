/*
 * Maps the "strings" object of the terms payload to TermsOfUseText, which holds the policy HTML.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsOfUseData extends BTGson {

    @SerializedName("strings")
    @Expose
    public TermsOfUseText termsOfUseText;

    public TermsOfUseText getTermsOfUseText() {
        return termsOfUseText;
    }

    public void setTermsOfUseText(TermsOfUseText termsOfUseText) {
        this.termsOfUseText = termsOfUseText;
    }
}
