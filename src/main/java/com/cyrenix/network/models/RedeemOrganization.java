package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Organization that reward can be redeemed for
 */
public class RedeemOrganization extends RedeemCompany {

    @SerializedName("total_donations")
    @Expose
    public Double totalDonations;

    @SerializedName("link")
    @Expose
    public String link;

    @SerializedName("user")
    @Expose
    public RedeemUser user;

    /**
     * Stays null until set or deserialized. Read it through getRedeemItems rather than the field.
     */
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
     * The amount of donations
     * @return
     */
    public double getTotalDonations() {
        // Multiplying by 1 unboxes the Double. A missing total reads as 0.
        return (totalDonations != null? totalDonations*1: 0);
    }

    /**
     * Link for campaign
     * @return
     */
    public String getLink() {
        return notNull(link);
    }

    /**
     * returns Redeem user
     * @return
     */
    public RedeemUser getUser() {
        return user;
    }

    /**
     *
     * @param redeemItems
     *     The redeemItems
     */
    public void setRedeemItems(ArrayList<RedeemItem> redeemItems) {
        this.redeemItems = redeemItems;
    }

    /**
     * has user donated
     * @return
     */
    public boolean hasUserDonated(){
        // False when no user object came with the organization. Otherwise it follows the user's
        // donation flag.
        return user != null ? user.isUserHasDonated(): false;
    }

    /**
     * Set total donations
     * @param donations
     */
    public void setTotalDonations(Double donations){
        // Accepts null, which getTotalDonations then reports as 0.
        totalDonations = donations;
    }

    /**
     * Set Campaign link
     * @param link
     */
    public void setLink(String link){
        this.link = link;
    }

    /**
     * Sets campaign user
     * @param user
     */
    public void setUser(RedeemUser user){
        this.user = user;
    }

    @Override
    public CompanyType getType() {
        return CompanyType.TYPE_ORGANIZATION;
    }
}
