/*
 * Models one promotion as Gson reads it from JSON, with an optional nested PromotionActionRelated
 * that holds an extra reward and a status. Getters turn missing numbers into 0.0 and a missing
 * type into ERROR, so callers can do arithmetic and switch on the type without null checks;
 * strings and other wrapper values go through the inherited notNull. Progress, completion and the
 * mandatory or optional state are computed on each call from the current fields, not stored.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promotion extends BTGson {

    /**
     * SCAN and WEBSITE are bound to the lowercase JSON values scan and website; the other
     * constants have no annotation, so Gson matches them only by their exact constant name, such
     * as SURVEY.
     */
    public enum PromotionType {
        @SerializedName("scan")
        SCAN,

        @SerializedName("website")
        WEBSITE,

        SURVEY,
        SURVEY_WEBSITE,
        /**
         * getPromotionType returns ERROR when the type field is null, which Gson also leaves for a
         * value it cannot match to a constant.
         */
        ERROR
    }

    @SerializedName("action_related")
    @Expose
    public PromotionActionRelated actionRelated;

    @SerializedName("banner")
    @Expose
    public String banner;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("expiration_date")
    @Expose
    public String expirationDate;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("progress_percentage")
    @Expose
    public Double progressPercentage;

    @SerializedName("promotion_id")
    @Expose
    public Long promotionId;

    @SerializedName("type")
    @Expose
    public PromotionType promotionType;

    @SerializedName("qualified")
    @Expose
    public Boolean qualified;

    @SerializedName("reward_points")
    @Expose
    public Double rewardPoints;

    @SerializedName("reward_usd")
    @Expose
    public Double rewardUSD;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("url")
    @Expose
    public String website;


    public Promotion() {
    }

    /**
     * Counts the nested reward only when hasActionRelated holds, meaning the nested object exists
     * and its status passes isNotBlank; a present object with a blank status yields 0.0.
     */
    public Double getActionRelatedReward(){
        return hasActionRelated() ? actionRelated.getReward() : 0.0;
    }

    public String getBanner() {
        return notNull(banner);
    }

    public String getDescription() {
        return notNull(description);
    }

    /**
     * Adds the nested reward whenever the nested object exists, without the status test that
     * getActionRelatedReward applies. Reward 5.0 with reward points 20.0 gives 25.0 even when the
     * status is blank, and with no nested object the result is just 20.0.
     */
    public Double getEarnedPoints(){
        double earnedPoints = actionRelated != null ? actionRelated.getReward()+getRewardPoints() : getRewardPoints();
        return earnedPoints;
    }

    public String getExpirationDate() {
        return notNull(expirationDate);
    }

    public String getName() {
        return notNull(name);
    }

    public Double getProgressPercentage() {
        return progressPercentage!=null ? progressPercentage : 0.0;
    }

    public PromotionActionRelated getPromotionActionRelated() {
        return actionRelated;
    }


    public Long getPromotionId() {
        return notNull(promotionId);
    }


    public PromotionType getPromotionType() {
        return promotionType == null ? PromotionType.ERROR : promotionType;
    }

    public Double getRewardPoints() {
        return rewardPoints!=null ? rewardPoints : 0.0;
    }

    public Double getRewardUSD() {
        return rewardUSD!=null ? rewardUSD : 0.0;
    }

    public String getStatus() {
        return notNull(status);
    }

    public String getWebsite() {
        return notNull(website);
    }

    public boolean hasActionRelated(){
        return actionRelated != null && BTUtils.isNotBlank(actionRelated.getStatus());
    }

    /**
     * Both this check and isCompleted read getProgressPercentage, so a null percentage counts as
     * 0.0. 0.0 shows no progress, 50.0 shows progress without completion, and 100.0 or more counts
     * as both.
     */
    public boolean hasProgress() {
        return getProgressPercentage() > 0;
    }

    public boolean isCompleted() {
        return getProgressPercentage() >= 100;
    }

    public boolean isMandatory(){
        return actionRelated != null && actionRelated.isMandatory();
    }

    public boolean isOptional(){
        return actionRelated != null && actionRelated.isOptional();
    }

    public Boolean isQualified() {
        return notNull(qualified);
    }

    // SETTERS

    public void setActionRelated(PromotionActionRelated actionRelated) {
        this.actionRelated = actionRelated;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgressPercentage(Double progressPercentage) {
        this.progressPercentage = progressPercentage;
    }

    public void setPromotionId(Long promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionType(PromotionType promotionType) {
        this.promotionType = promotionType;
    }

    public void setQualified(Boolean qualified) {
        this.qualified = qualified;
    }

    public void setRewardPoints(Double rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public void setRewardUSD(Double rewardUSD) {
        this.rewardUSD = rewardUSD;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
