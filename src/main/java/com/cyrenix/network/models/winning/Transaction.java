package com.cyrenix.network.models.winning;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One transaction entry. Every getter except getAmount goes through notNull.
 */
public class Transaction extends BTGson {

    @SerializedName("action")
    @Expose
    public String action;
    @SerializedName("amount")
    @Expose
    public Double amount;
    @SerializedName("answered_at")
    @Expose
    public String answeredAt;
    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("type")
    @Expose
    public String type;

    /**
     * @return The action
     */
    public String getAction() {
        return notNull(action);
    }

    /**
     * @return The amount, or 0.0 when missing
     */
    public Double getAmount() {
        return amount != null ? amount.doubleValue() : 0.0;
    }

    /**
     * @return The answeredAt
     */
    public String getAnsweredAt() {
        return notNull(answeredAt);
    }

    /**
     * @return The id
     */
    public Long getId() {
        return notNull(id);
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
     * @param action The action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @param amount The amount
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * @param answeredAt The answered_at
     */
    public void setAnsweredAt(String answeredAt) {
        this.answeredAt = answeredAt;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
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

}
