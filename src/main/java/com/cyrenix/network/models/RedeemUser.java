package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cash paid details
 */
public class RedeemUser extends BTGson {

    /**
     * May be null. RedeemPayService checks for that before reading the connection state.
     */
    @SerializedName("payment_account")
    @Expose
    public RedeemPaymentAccount paymentAccount;

    /**
     * Boxed, so a missing "has_donated" stays null in the field until read through
     * isUserHasDonated.
     */
    @SerializedName("has_donated")
    @Expose
    public Boolean userHasDonated;

    /**
     *
     * @return
     *     The payment account
     */
    public RedeemPaymentAccount getPaymentAccount() {
        return paymentAccount;
    }

    /**
     *
     * @return
     *     The has donated status
     */
    public Boolean isUserHasDonated() {
        return notNull(userHasDonated);
    }

    /**
     * sets payment account
     * @param account
     */
    public void setPaymentAccount(RedeemPaymentAccount account){
        this.paymentAccount = account;
    }

    /**
     * Set user has donated
     * @param isDonated
     */
    public void setUserHasDonated(Boolean isDonated){
        this.userHasDonated = isDonated;
    }
}
