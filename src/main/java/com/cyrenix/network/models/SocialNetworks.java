/*
 * Holds the list parsed from the "social_networks" key. getSocialNetworks passes it through
 * notNull, so callers don't test the field for null themselves.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SocialNetworks extends BTGson {

	@SerializedName("social_networks")
	@Expose
	public ArrayList<SocialNetwork> socialNetworks = null;

	public ArrayList<SocialNetwork> getSocialNetworks() {
		return notNull(socialNetworks);
	}
}
