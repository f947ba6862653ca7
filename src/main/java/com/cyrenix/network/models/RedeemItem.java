/*
 * One redeemable package with its money amount, its point cost, an availability flag and an id,
 * all read from JSON by Gson.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemItem extends BTGson {

    public static final String PARAM_REDEEM_ITEM_ID = "package_id";

    @Expose
    @SerializedName("amounts")
    public RedeemValue amounts;

    @Expose
    @SerializedName("available")
    public Boolean available;

    @Expose
    @SerializedName("id")
    public Long id;

    @Expose
    @SerializedName("points")
    public RedeemValue points;

    /**
     * Falls back to 0 when amounts is absent; RedeemOfferVendor.getFirstOfferAmount relies on
     * this.
     */
    public double getAmountBase() {
        return amounts != null ? this.amounts.getBase() : 0d;
    }

    public Long getId() {
        return notNull(this.id);
    }

    /**
     * Both point getters return 0 when points is absent, so a missing price and a zero price look
     * the same.
     */
    public double getPointsBase() {
        return points != null ? this.points.getBase() : 0d;
    }

    public double getPointsTotal() {
        return points != null ? this.points.getTotal() : 0d;
    }

    public boolean isAvailable() {
        return notNull(this.available);
    }

    public void setAmounts(RedeemValue redeemAmount) {
        this.amounts = redeemAmount;
    }

    /**
     * Takes a primitive and boxes it, so the field is never null after this call.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPoints(RedeemValue redeemPoints) {
        this.points = redeemPoints;
    }
}
