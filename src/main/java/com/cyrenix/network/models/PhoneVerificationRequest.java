/*
 * Result of a phone code check: "valid_code" tells whether the code was accepted, and
 * "reward_data" carries a RewardData block. getRewardData returns that block as is, so it is null
 * when the key is absent.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneVerificationRequest extends BTGson {

    @Expose
    @SerializedName("valid_code")
    public Boolean validCode;
    @Expose
    @SerializedName("reward_data")
    public RewardData rewardData;

    public RewardData getRewardData() {
        return rewardData;
    }

    public Boolean isValidCode() {
        return notNull(validCode);
    }

    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    public void setValidCode(Boolean validCode) {
        this.validCode = validCode;
    }

}
