/*
 * Holds the action that Gson reads from a promotion's action_related key. Its reward defaults to
 * 0.0 when missing, and its status string is compared by isMandatory and isOptional against the
 * constants declared here.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionActionRelated extends BTGson {

    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_MANDATORY = "mandatory";
    public static final String STATUS_OPTIONAL = "optional";

    @SerializedName("mechanic")
    @Expose
    public String mechanic;

    @SerializedName("option_uuid")
    @Expose
    public String optionUuid;

    @SerializedName("reward")
    @Expose
    public Double reward;

    @SerializedName("status")
    @Expose
    public String status;


    public PromotionActionRelated() {
    }

    public String getMechanic() {
        return notNull(mechanic);
    }

    public String getOptionUuid() {
        return notNull(optionUuid);
    }

    public Double getReward() {
        return reward!=null ? reward : 0.0;
    }

    public String getStatus() {
        return notNull(status);
    }

    /**
     * Compares the raw field, not getStatus, with the constant on the left, so a null status gives
     * false instead of throwing; matching is exact and case-sensitive, so "Mandatory" does not
     * count.
     */
    public boolean isMandatory(){
        return STATUS_MANDATORY.equals(status);
    }

    public boolean isOptional(){
        return STATUS_OPTIONAL.equals(status);
    }

    // SETTERS

    public void setReward(Double reward) {
        this.reward = reward;
    }

    public void setMechanic(String mechanic) {
        this.mechanic = mechanic;
    }

    public void setOptionUuid(String optionUuid) {
        this.optionUuid = optionUuid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
