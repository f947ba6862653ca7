/*
 * Gson model of one redeem option: its rules text under "content" and a RedeemablePointsDialogData
 * under "redeemable_points_dialog". Both getters return their fields raw.
 */
package com.cyrenix.network.models.verify;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyRedeemOptionItem extends BTGson {

    @SerializedName("content")
    @Expose
    public RedemptionRules content;
    @SerializedName("redeemable_points_dialog")
    @Expose
    public RedeemablePointsDialogData redeemablePointsDialog;

    /**
     * @return The redeemablePointsDialog
     */
    public RedeemablePointsDialogData getRedeemablePointsDialog() {
        return redeemablePointsDialog;
    }

    /**
     * @return The content
     */
    public RedemptionRules getRedemptionRules() {
        return content;
    }

    /**
     * @param content The content
     */
    public void setContent(RedemptionRules content) {
        this.content = content;
    }

    /**
     * Stores the dialog data as given; null is accepted and is returned as null by the getter.
     */
    public void setRedeemablePointsDialog(RedeemablePointsDialogData redeemablePointsDialog) {
        this.redeemablePointsDialog = redeemablePointsDialog;
    }

}
