/*
 * Gson model for one social network entry: its name, option_uuid, connection state and reward,
 * plus a local type code.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialNetwork extends BTGson {

	@SerializedName("connected")
	@Expose
	public Boolean connected;

	@SerializedName("name")
	@Expose
	public String name;

	@SerializedName("option_uuid")
	@Expose
	public String optionUuid;

	@SerializedName("reward")
	@Expose
	public Double reward;

	public int type;

	public String getName() {
		return notNull(name);
	}

	public String getOptionUuid() {
		return notNull(optionUuid);
	}

	/**
	 * A null reward yields 0.0.
	 */
	public Double getReward() {
		return reward != null ? reward : 0;
	}

	public int getType() {
		return type;
	}

	public Boolean isConnected() {
		return notNull(connected);
	}

	public void setConnected(Boolean connected) {
		this.connected = connected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptionUuid(String optionUuid) {
		this.optionUuid = optionUuid;
	}

	public void setReward(Double reward) {
		this.reward = reward;
	}

	public void setType(int type) {
		this.type = type;
	}
}
