/*
 * Gson model for a group's members: a count and the "items" list of StreamUser. StreamGroup reads
 * both through these getters.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StreamUsers extends BTGson {

	@SerializedName("count")
	@Expose
	public Integer count;

	@SerializedName("items")
	@Expose
	public ArrayList<StreamUser> users = null;

	/**
	 * A missing count reads as 0. The count is parsed separately from the list, and nothing here
	 * makes it equal the list size.
	 */
	public Integer getCount() {
		return count != null ? count : 0;
	}

	public ArrayList<StreamUser> getUsers() {
		return notNull(users);
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
