package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Pay service for cashing
 */
public class RedeemPayService extends RedeemCompany {

    public static final String SERVICE_PAYPAL = "PayPal";
    public static final String SERVICE_COINSPH = "CoinsPh";

    @SerializedName("user")
    @Expose
    public RedeemUser user;

    @SerializedName("items")
    @Expose
    public ArrayList<RedeemItem> redeemItems = null;

    /**
     *
     * @return
     *     The redeemItems
     */
    public ArrayList<RedeemItem> getRedeemItems() {
        return notNull(redeemItems);
    }

    /**
     * Returns current user
     * @return
     */
    public RedeemUser getUser() {
        return user;
    }

    /**
     * Return is redeem service is connected
     * @return
     */
    public boolean isConnected() {
        // Needs both user and its payment account. If either is missing, the service counts as not
        // connected.
        return user != null && user.getPaymentAccount() != null
                && user.getPaymentAccount().isConnected();
    }

    /**
     * Sets user
     * @param user
     */
    public void setUser(RedeemUser user){
        this.user = user;
    }

    /**
     * Sets redeem items
     * @param redeemItems
     */
    public void setRedeemItems(ArrayList<RedeemItem> redeemItems){
        this.redeemItems = redeemItems;
    }

    /**
     * Sets is connected
     * @param isConnected
     */
    public void setConnected(boolean isConnected){
        // Does nothing when user or payment account is missing. isConnected then stays false, even
        // if true was passed.
        if (user != null && user.getPaymentAccount() != null) {
            user.getPaymentAccount().setConnected(isConnected);
        }
    }

    @Override
    public CompanyType getType() {
        return CompanyType.TYPE_PAY_SERVICE;
    }
}
