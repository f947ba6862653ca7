/*
 * Payment option from the payment services list. It adds an "account" string to the fields
 * inherited from RedeemPayService, and hasAccount tests the raw field with BTUtils.isNotBlank.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentService extends RedeemPayService {

    @Expose
    @SerializedName("account")
    public String account;

    public String getAccount() {
        return notNull(account);
    }

    public boolean hasAccount() {
        return BTUtils.isNotBlank(account);
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
