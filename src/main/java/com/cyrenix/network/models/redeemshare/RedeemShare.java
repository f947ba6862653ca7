/*
 * Gson model for the redeem-share response: it exposes only the "reward_data" object as a
 * RewardData, returned raw, so callers see null when the server omits it.
 */
package com.cyrenix.network.models.redeemshare;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemShare extends BTGson {

    @SerializedName("reward_data")
    @Expose
    public RewardData rewardData;

    /**
     * @return The rewardData
     */
    public RewardData getRewardData() {
        return rewardData;
    }

    /**
     * @param rewardData The reward_data
     */
    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

}
