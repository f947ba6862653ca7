/*
 * Gson model holding one RewardData under the reward_data key; getRewardData returns the stored
 * reference with no null handling, so callers must allow for null.
 */
package com.cyrenix.network.models.actionssubmit;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionSubmitRequest extends BTGson {

    @SerializedName("reward_data")
    @Expose
    public RewardData rewardData;

    public RewardData getRewardData() {
        return rewardData;
    }

    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

}
