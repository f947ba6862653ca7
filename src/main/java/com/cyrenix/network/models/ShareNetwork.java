/*
 * Gson model for a social share action: which action it is, its reward and whether the user has
 * already shared. Getters shield callers from null fields.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareNetwork extends BTGson {

	/**
	 * Candidate action_uuid values for the Facebook and Twitter share actions.
	 */
	public static final String SHARE_FACEBOOK_ACTION_UUID = "FacebookRedeemShare";
	public static final String SHARE_TWITTER_ACTION_UUID = "TwitterRedeemShare";

	@SerializedName("action_uuid")
	@Expose
	public String actionUuid;

	@SerializedName("reward")
	@Expose
	public Double reward;

	@SerializedName("shared")
	@Expose
	public Boolean shared;

	public String getActionUuid() {
		return notNull(actionUuid);
	}

	/**
	 * A missing reward reads as 0.0, so arithmetic on the result never unboxes null.
	 */
	public Double getReward() {
		return reward != null ? reward : 0;
	}

	public Boolean hasShared() {
		return notNull(shared);
	}

	public void setActionUuid(String actionUuid) {
		this.actionUuid = actionUuid;
	}

	public void setReward(Double reward) {
		this.reward = reward;
	}

	public void setShared(Boolean shared) {
		this.shared = shared;
	}
}
