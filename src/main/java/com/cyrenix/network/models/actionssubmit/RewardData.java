/*
 * Reward outcome shared by the reward_data wrappers: whether a reward was given, its amount,
 * whether the daily bonus was achieved, and nested BadgeData. The amount and level checks resolve
 * missing values here, while the Boolean getters defer to notNull.
 */
package com.cyrenix.network.models.actionssubmit;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardData extends BTGson {

    @SerializedName("reward")
    @Expose
    public Boolean reward;

    @SerializedName("reward_given")
    @Expose
    public Double rewardAmount;

    @SerializedName("daily_bonus_achieved")
    @Expose
    public Boolean dabUnlocked;

    @SerializedName("badge_data")
    @Expose
    public BadgeData badgeData;

    public BadgeData getBadgeData() {
        return badgeData;
    }

    public Boolean getDABUnlocked() {
        return notNull(dabUnlocked);
    }

    public Double getRewardAmount() {
        // A Double and an int operand promote to double, so a null amount yields 0.0, and
        // rewardAmount is unboxed only when it is non-null.
        return rewardAmount != null ? rewardAmount : 0;
    }

    public boolean hasNewLevelReached() {
        // Short-circuits to false when no badge data arrived, so the unboxing call never runs on a
        // null badgeData.
        return badgeData != null && badgeData.hasNewLevelReached();
    }

    public Boolean hasReward() {
        return notNull(reward);
    }

    public void setBadgeData(BadgeData badgeData) {
        this.badgeData = badgeData;
    }

    public void setDABUnlocked(Boolean dabUnlocked) {
        this.dabUnlocked = dabUnlocked;
    }

    public void setReward(Boolean reward) {
        this.reward = reward;
    }

    public void setRewardAmount(Double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

}
