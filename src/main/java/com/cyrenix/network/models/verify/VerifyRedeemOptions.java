/*
 * Gson model of the redeem options block, currently holding only the "action_points" item.
 * VerifyData.getRedemptionRules reads through this class.
 */
package com.cyrenix.network.models.verify;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyRedeemOptions extends BTGson {

    @SerializedName("action_points")
    @Expose
    public VerifyRedeemOptionItem redeemOptionActionPoints;

    /**
     * @return The redeemOptionActionPoints
     */
    public VerifyRedeemOptionItem getRedeemOptionActionPoints() {
        // Returned raw, so it is null when "action_points" is absent;
        // VerifyData.getRedemptionRules checks for that before going deeper.
        return redeemOptionActionPoints;
    }

    /**
     * @param redeemOptionActionPoints The action_points
     */
    public void setRedeemOptionActionPoints(VerifyRedeemOptionItem redeemOptionActionPoints) {
        this.redeemOptionActionPoints = redeemOptionActionPoints;
    }

}
