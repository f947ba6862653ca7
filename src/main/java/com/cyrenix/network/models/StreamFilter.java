/*
 * Holds the StreamUser list from the "users" key. getUsers passes it through notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StreamFilter extends BTGson {

	@SerializedName("users")
	@Expose
	public ArrayList<StreamUser> users = null;

	public ArrayList<StreamUser> getUsers() {
		return notNull(users);
	}
}
