package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

/**
 * Redeem Options data contains list of options and available points
 */
public class RedeemOptionsData extends BTGson implements AppConstants {

    @SerializedName("options")
    @Expose
    public RedeemOptionCatalog redeemOptionCatalog;

    /**
     * Boxed, so a missing "redeemable_points" stays null in the field instead of reading as 0.
     */
    @SerializedName("redeemable_points")
    @Expose
    public Double redeemablePoints;

    /**
     *
     * @return
     *     The options redeemOptions
     */
    public RedeemOptionCatalog getRedeemOptionCatalog() {
        return redeemOptionCatalog;
    }

    /**
     *
     * @return
     *     The redeemable points
     */
    public double getRedeemablePoints() {
        // Absent points read as 0, so callers cannot tell a missing value from a real zero.
        return redeemablePoints != null ? redeemablePoints : 0;
    }

    /**
     * return true if redeem catalog exists
     * @return
     */
    public boolean hasOptionCatalog(){
        // Check this before using getRedeemOptionCatalog, which returns the field as it is and may
        // be null.
        return redeemOptionCatalog != null;
    }

    /**
     *
     * @param redeemOptionCatalog
     *     The redeemOptions
     */
    public void setRedeemOptionCatalog(RedeemOptionCatalog redeemOptionCatalog) {
        this.redeemOptionCatalog = redeemOptionCatalog;
    }

    /**
     *
     * @param redeemablePoints
     *     The redeemable points
     */
    public void setRedeemablePoints(double redeemablePoints){
        this.redeemablePoints = redeemablePoints;
    }
}
