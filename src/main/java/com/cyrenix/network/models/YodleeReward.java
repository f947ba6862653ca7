/*
 * Gson model that wraps a single RewardData under reward_data, returned unchanged by its getter
 * and so possibly null.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YodleeReward extends BTGson {

    /**
     * String constants kept with the model; the class itself does not read them.
     */
    public static final String YODLEE_BANK = "bank";
    public static final String YODLEE_REWARD = "reward";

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
