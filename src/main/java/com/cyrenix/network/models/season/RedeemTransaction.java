/*
 * Gson model of one redeem request within a season, holding the amounts, the request time, the
 * status and the catalog type. It implements ProgressSeasonAdapter.UiItem, so the adapter can list
 * it next to Season rows and tell the two apart by getUIType. The TYPE and STATUS constants are
 * the values expected in the type and status fields; Season.getTransactionStatus reads status
 * through getStatus.
 */
package com.cyrenix.network.models.season;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.adapters.ProgressSeasonAdapter;

public class RedeemTransaction extends BTGson implements ProgressSeasonAdapter.UiItem {

    /**
     * Compared against type, which is filled from the "catalog" key.
     */
    public final static String TYPE_CASH = "cash";
    public final static String TYPE_DONATION = "donation";
    public final static String TYPE_GIFT_CARD = "gift_card";

    /**
     * Compared against status.
     */
    public final static String STATUS_FAILED = "failed";
    public final static String STATUS_PROCESSING = "processing";
    public final static String STATUS_COMPLETED = "completed";
    public final static String STATUS_CURRENT = "current";

    @SerializedName("benefit")
    @Expose
    public Double benefit;
    @SerializedName("cost")
    @Expose
    public Double cost;
    @SerializedName("request_at")
    @Expose
    public String requestAt;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * The JSON key is "catalog", not "type".
     */
    @SerializedName("catalog")
    @Expose
    public String type;

    /**
     * @return The benefit
     */
    public Double getBenefit() {
        return notNull(benefit);
    }

    /**
     * @return The cost
     */
    public Double getCost() {
        return notNull(cost);
    }

    /**
     * @return The requestAt
     */
    public String getRequestAt() {
        return notNull(requestAt);
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return notNull(status);
    }

    /**
     * @return The type
     */
    public String getType() {
        return notNull(type);
    }

    /**
     * @param benefit The benefit
     */
    public void setBenefit(Double benefit) {
        this.benefit = benefit;
    }

    /**
     * @param cost The cost
     */
    public void setCost(Double cost) {
        this.cost = cost;
    }

    /**
     * @param requestAt The request_at
     */
    public void setRequestAt(String requestAt) {
        this.requestAt = requestAt;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getUIType() {
        // Row kind for ProgressSeasonAdapter: 1 marks a transaction row, while Season.getUIType
        // returns 0.
        return 1;
    }
}
