/*
 * Cash reward section of the redeem catalog. It is tagged TYPE_CASH through the RedeemOptionItem
 * constructor and lists its pay services from the JSON items array.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class RedeemCash extends RedeemOptionItem implements AppConstants {

    @Expose
    @SerializedName("items")
    public ArrayList<RedeemPayService> payServices = null;

    public RedeemCash() {
        super(AppConstants.RewardType.TYPE_CASH);
    }

    public RedeemPayService getPayServiceAt(final int index) {
        // Returns null, not a placeholder, for an invalid index;
        // RedeemOptionCatalog.setPaymentAccountConnected checks the result for null.
        return BTUtils.isValidIndex(this.payServices, index) ? payServices.get(index) : null;
    }

    public ArrayList<RedeemPayService> getPayServices() {
        return notNull(this.payServices);
    }

    public boolean hasPayServices() {
        return this.payServices != null && !this.payServices.isEmpty();
    }
}
