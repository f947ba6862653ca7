/*
 * A provider of service offers. It adds its redeemable offer items, a redeemed-once flag, and
 * service terms and privacy text to the RedeemCompany fields, and its type is fixed to TYPE_OFFER.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RedeemOfferVendor extends RedeemCompany {

    @Expose
    @SerializedName("items")
    public ArrayList<RedeemOfferItem> redeemItems = null;

    @Expose
    @SerializedName("redeemed_once")
    public Boolean redeemedOnce;

    @Expose
    @SerializedName("service_privacy")
    public String servicePrivacy;

    @Expose
    @SerializedName("service_terms")
    public String serviceTerms;

    public double getFirstOfferAmount() {
        // Base amount of the first item, or 0 when the list is absent or empty; an item without
        // amounts also gives 0.
        return BTUtils.isValidIndex(this.redeemItems, 0) ? this.redeemItems.get(0).getAmountBase() : 0d;
    }

    /**
     * The wildcard lets callers read the items as RedeemItem but not add to the list through this
     * reference.
     */
    public ArrayList<? extends RedeemItem> getRedeemItems() {
        return notNull(this.redeemItems);
    }

    public String getServicePrivacy() {
        return notNull(this.servicePrivacy);
    }

    public String getServiceTerms() {
        return notNull(this.serviceTerms);
    }

    @Override
    public CompanyType getType() {
        // Ignores setType, so the inherited type field has no effect on this class.
        return CompanyType.TYPE_OFFER;
    }

    public boolean isRedeemedOnce() {
        return notNull(this.redeemedOnce);
    }

    public void setRedeemedOnce(boolean redeemedOnce) {
        this.redeemedOnce = redeemedOnce;
    }

    public void setServicePrivacy(String servicePrivacy) {
        this.servicePrivacy = servicePrivacy;
    }

    public void setServiceTerms(String serviceTerms) {
        this.serviceTerms = serviceTerms;
    }
}
