/*
 * Wraps the SponsoredSurveyRewardData under the reply's reward_data key; getRewardData returns it
 * as is, so it is null when that key is missing.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerSponsoredSurvey extends BTGson {

    @Expose
    @SerializedName("reward_data")
    public SponsoredSurveyRewardData rewardData;

    public SponsoredSurveyRewardData getRewardData() {
        return rewardData;
    }

    public void setRewardData(SponsoredSurveyRewardData rewardData) {
        this.rewardData = rewardData;
    }

}
