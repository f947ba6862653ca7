/*
 * Charity reward section, tagged TYPE_CHARITY through the RedeemOptionItem constructor. Its JSON
 * items array lists the organizations that can receive a donation.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class RedeemDonation extends RedeemOptionItem implements AppConstants {

    @Expose
    @SerializedName("items")
    public ArrayList<RedeemOrganization> organizations = null;

    public RedeemDonation() {
        super(AppConstants.RewardType.TYPE_CHARITY);
    }

    public RedeemOrganization getCharityAt(final int index) {
        // Returns null for an invalid index rather than a placeholder object.
        return BTUtils.isValidIndex(this.organizations, index) ? organizations.get(index) : null;
    }

    public ArrayList<RedeemOrganization> getOrganizations() {
        return notNull(this.organizations);
    }

    public boolean hasOrganizations() {
        // False both when the items array is absent and when it is empty.
        return this.organizations != null && !this.organizations.isEmpty();
    }

    public void setOrganizations(ArrayList<RedeemOrganization> organizations) {
        this.organizations = organizations;
    }
}
