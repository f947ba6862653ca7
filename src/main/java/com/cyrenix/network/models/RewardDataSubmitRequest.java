/*
 * An envelope that Gson maps to or from a JSON object whose "data" key holds one RewardData; the
 * getter and setter read and replace that single field without checks.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Redeem response containing data
 */
public class RewardDataSubmitRequest extends BTGson {

    @SerializedName("data")
    @Expose
    public RewardData rewardData;

    /**
     *
     * @return
     *     The rewardData
     */
    public RewardData getRewardData() {
        return rewardData;
    }

    /**
     *
     * @param rewardData
     *     The rewardData
     */
    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }
}
