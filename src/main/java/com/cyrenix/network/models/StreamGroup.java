/*
 * Gson model for one level of a user's stream: its level number, its amount and a nested
 * StreamUsers block that holds a count and the members.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StreamGroup extends BTGson {

	@SerializedName("amount")
	@Expose
	public Double amount;

	@SerializedName("level")
	@Expose
	public Integer level;

	@SerializedName("users")
	@Expose
	public StreamUsers streamUsers;

	public Double getAmount() {
		return amount != null ? amount : 0;
	}

	/**
	 * Delegates to the nested StreamUsers, and the count is 0 when there is no users block.
	 */
	public int getCount() {
		return streamUsers != null ? streamUsers.getCount() : 0;
	}

	public Integer getLevel() {
		return level != null ? level : 0;
	}

	/**
	 * Without a users block this returns a new empty list on each call, so items added to that
	 * list are not kept.
	 */
	public ArrayList<StreamUser> getUsers() {
		return streamUsers != null ? streamUsers.getUsers() : new ArrayList<>();
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setStreamUsers(StreamUsers streamUsers) {
		this.streamUsers = streamUsers;
	}
}
