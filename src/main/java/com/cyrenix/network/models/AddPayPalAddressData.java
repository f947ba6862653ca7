/*
 * Holds the reply to adding a PayPal address: whether an account was attached and the email used.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPayPalAddressData extends BTGson {

    @Expose
    @SerializedName("account_attached")
    public Boolean accountAttached;
    @Expose
    @SerializedName("email")
    public String email;

    public String getEmail() {
        return notNull(email);
    }

    /**
     * A missing account_attached reads as false through notNull(Boolean), just as a missing email
     * reads as "".
     */
    public Boolean isAccountAttached() {
        return notNull(accountAttached);
    }

    public void setAccountAttached(Boolean accountAttached) {
        this.accountAttached = accountAttached;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
