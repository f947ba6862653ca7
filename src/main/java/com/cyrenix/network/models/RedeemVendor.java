/*
 * A vendor company whose JSON "items" list holds the items it offers; getType always reports
 * TYPE_VENDOR.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Vendor for rewards that can be bought
 */
public class RedeemVendor extends RedeemCompany {

    @SerializedName("items")
    @Expose
    public ArrayList<RedeemItem> redeemItems = null;

    /**
     *
     * @return
     *     The redeemItems
     */
    public ArrayList<RedeemItem> getRedeemItems() {

        // Passes the possibly absent list through the inherited notNull helper.
        return notNull(redeemItems);
    }

    @Override
    public CompanyType getType() {
        return CompanyType.TYPE_VENDOR;
    }
}
