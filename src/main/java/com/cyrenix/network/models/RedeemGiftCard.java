/*
 * Gift card reward section, tagged TYPE_GIFT_CARD through the RedeemOptionItem constructor, whose
 * JSON items array lists the vendors.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class RedeemGiftCard extends RedeemOptionItem implements AppConstants {

    @Expose
    @SerializedName("items")
    public ArrayList<RedeemVendor> vendors = null;

    public RedeemGiftCard() {
        super(AppConstants.RewardType.TYPE_GIFT_CARD);
    }

    public RedeemVendor getVendorAt(final int index) {
        // Returns null for an invalid index; RedeemOptionCatalog.getGiftCardVendorAt passes that
        // null on to its caller.
        return BTUtils.isValidIndex(this.vendors, index) ? this.vendors.get(index) : null;
    }

    public ArrayList<RedeemVendor> getVendors() {
        return notNull(this.vendors);
    }

    public boolean hasVendors() {
        // False for an absent or empty vendor list.
        return this.vendors != null && !this.vendors.isEmpty();
    }

    public void setVendors(ArrayList<RedeemVendor> vendors) {
        this.vendors = vendors;
    }
}
