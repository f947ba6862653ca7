package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Add payment account
 */
public class RedeemPaymentAccount extends BTGson {

    @SerializedName("added")
    @Expose
    public Boolean added;

    @SerializedName("verified")
    @Expose
    public Boolean verified;

    /**
     *
     * @return
     *     added status
     */
    private Boolean isAdded() {
        return notNull(added);
    }

    /**
     *
     * @return
     *     verified status, true when not set
     */
    private Boolean isVerified() {
        // A missing "verified" counts as verified, so the connected state then rests on "added"
        // alone.
        return verified != null ? verified : true;
    }

    /**
     * Returns connected status
     * @return
     */
    public boolean isConnected(){
        return isAdded() && isVerified();
    }

    /**
     * Sets connected status
     * @param isConnected
     */
    public void setConnected(boolean isConnected){
        // Sets both flags, so neither null default applies and isConnected follows the argument.
        this.verified = isConnected;
        this.added = isConnected;
    }
}
