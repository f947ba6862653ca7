package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response contains a link for shared sites
 */
public class ReferralCodeLink extends BTGson {

    /**
     * Both fields stay null when absent from the response. Callers should read them through the
     * getters.
     */
    @SerializedName("link")
    @Expose
    public String link;

    @SerializedName("referral_code")
    @Expose
    public String referralCode;

    /**
     * The link to share
     * @return
     */
    public String getLink() {
        return notNull(link);
    }

    /**
     * referral code to be shared
     * @return
     */
    public String getReferralCode() {
        return notNull(referralCode);
    }

    /**
     * Set link
     * @param link
     */
    public void setLink(String link){
        this.link = link;
    }

    /**
     * Set referral code
     */
    public void setReferralCode(String code){
        this.referralCode = code;
    }
}
