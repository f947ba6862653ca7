/*
 * Gson model for a response body that carries one RewardData under the reward_data key; the getter
 * returns it as stored, so it may be null.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDataUpdate extends BTGson {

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
