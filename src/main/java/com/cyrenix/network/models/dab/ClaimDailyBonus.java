/*
 * Gson model carrying one RewardData under reward_data; getRewardData returns the stored
 * reference, which is null when the key is absent.
 */
package com.cyrenix.network.models.dab;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimDailyBonus extends BTGson {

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
