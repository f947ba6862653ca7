/*
 * Pairs a user id with RewardData under the JSON keys user_id and reward_data. getUserId goes
 * through notNull, but getRewardData returns the field as is, so it can be null.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailVerificationRequest extends BTGson
{
	@Expose
	@SerializedName("reward_data")
	public RewardData	rewardData;
	
	@Expose
	@SerializedName("user_id")
	public Long		userId;
	
	public RewardData getRewardData()
	{
		return rewardData;
	}
	
	public Long getUserId()
	{
		return notNull(userId);
	}
	
	public void setRewardData(RewardData rewardData)
	{
		this.rewardData = rewardData;
	}
	
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
}
