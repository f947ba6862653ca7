/*
 * Gson model for one member's stream details: the member, their group and amount, and who invited
 * them and when, with pictures of both people. The has...Picture methods test the raw fields with
 * BTUtils.isNotBlank, so callers can check for a usable picture before reading the matching
 * getter.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

public class StreamMemberDetails extends BTGson implements AppConstants {

	@SerializedName("amount")
	@Expose
	public Double amount;

	@SerializedName("group")
	@Expose
	public String group;

	@SerializedName("invited_by")
	@Expose
	public String invitedBy;

	@SerializedName("invited_by_picture")
	@Expose
	public String invitedByPicture;

	/**
	 * The invite date is kept as the raw string from the JSON and is not parsed here.
	 */
	@SerializedName("invited_date")
	@Expose
	public String invitedDate;

	/**
	 * Bound to "user_profile_picture", whereas StreamMe uses "profile_picture" for its picture.
	 */
	@SerializedName("user_profile_picture")
	@Expose
	public String profilePicture;

	@SerializedName("user")
	@Expose
	public String user;

	public Double getAmount() {
		return amount != null ? amount : 0;
	}

	public String getGroup() {
		return notNull(group);
	}

	public String getInvitedBy() {
		return notNull(invitedBy);
	}

	public String getInvitedByPicture() {
		return notNull(invitedByPicture);
	}

	public String getInvitedDate() {
		return notNull(invitedDate);
	}

	public String getProfilePicture() {
		return notNull(profilePicture);
	}

	public String getUser() {
		return notNull(user);
	}

	/**
	 * Checks the stored field rather than getInvitedByPicture(), so the result follows
	 * BTUtils.isNotBlank applied to the value exactly as parsed.
	 */
	public boolean hasInviterProfilePicture() {
		return BTUtils.isNotBlank(invitedByPicture);
	}

	public boolean hasProfilePicture() {
		return BTUtils.isNotBlank(profilePicture);
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setInvitedBy(String invitedBy) {
		this.invitedBy = invitedBy;
	}

	public void setInvitedByPicture(String invitedByPicture) {
		this.invitedByPicture = invitedByPicture;
	}

	public void setInvitedDate(String invitedDate) {
		this.invitedDate = invitedDate;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
