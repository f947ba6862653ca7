/*
 * Carries what Gson reads from the data object of a completed promotion: badge data, whether the
 * daily bonus was achieved, and the promotion and survey rewards. Getters pass the wrapped values
 * through notNull, except the badge data, which is returned raw.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.BadgeData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionCompleteData extends BTGson {

    @SerializedName("badge_data")
    @Expose
    public BadgeData badgeData;

    @SerializedName("daily_bonus_achieved")
    @Expose
    public Boolean dabUnlocked;

    @SerializedName("promotion_reward")
    @Expose
    public Double promotionReward;

    @SerializedName("survey_reward")
    @Expose
    public Double surveyReward;

    /**
     * The only constructor takes both rewards, so code that builds this object by hand must supply
     * them, while the badge data and the daily bonus flag stay null until set.
     */
    public PromotionCompleteData(final Double surveyReward, final Double promotionReward) {
        this.surveyReward = surveyReward;
        this.promotionReward = promotionReward;
    }

    public BadgeData getBadgeData() {
        return badgeData;
    }

    public Boolean getDABUnlocked(){
        return notNull(dabUnlocked);
    }

    public Double getPromotionReward() {
        return notNull(promotionReward);
    }

    public Double getSurveyReward() {
        return notNull(surveyReward);
    }

    public void setBadgeData(BadgeData badgeData) {
        this.badgeData = badgeData;
    }

    public void setDABUnlocked(Boolean dabUnlocked) {
        this.dabUnlocked = dabUnlocked;
    }

    public void setPromotionReward(Double promotionReward) {
        this.promotionReward = promotionReward;
    }

    public void setSurveyReward(Double surveyReward) {
        this.surveyReward = surveyReward;
    }
}
