/*
 * One day of the daily-bonus streak as sent in JSON: icon, name, amount, current-day flag and
 * status, each read through notNull. DABData's queries call these getters and match the status by
 * exact equals.
 */
package com.cyrenix.network.models.dab;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DABDay extends BTGson {

    /**
     * Status values compared case-sensitively by isStatus and the DABData queries; for example,
     * isStatus(STATUS_MISSED) is true only for exactly missed.
     */
    public static final String STATUS_LOCKED = "locked";
    public static final String STATUS_MISSED = "missed";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_REWARDED = "rewarded";

    @SerializedName("icon")
    @Expose
    public String iconUrl;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("amount")
    @Expose
    public Double amount;

    @SerializedName("current_day")
    @Expose
    public Boolean isCurrentDay;

    @SerializedName("status")
    @Expose
    public String status;

    public Double getAmount() {
        return notNull(amount);
    }

    public String getIconUrl() {
        return notNull(iconUrl);
    }

    public Boolean getIsCurrentDay() {
        return notNull(isCurrentDay);
    }

    public String getName() {
        return notNull(name);
    }

    public String getStatus() {
        return notNull(status);
    }

    /**
     * Same exact comparison as the DABData loops use, wrapped for a single day.
     */
    public boolean isStatus(String status) {
        return getStatus().equals(status);
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsCurrentDay(Boolean isCurrentDay) {
        this.isCurrentDay = isCurrentDay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
