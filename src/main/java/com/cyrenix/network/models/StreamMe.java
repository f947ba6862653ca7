/*
 * Gson model for the current user's stream summary: the total amount, the groups by level, the
 * newly added members, the user's picture, a tutorial video reference and two sets of dialog
 * texts. The list and string getters pass through notNull, and the total defaults to 0.0. The
 * nested objects are returned exactly as stored.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StreamMe extends BTGson {

	/**
	 * This field may be null when its key is absent. The banner and pop-up condition getters
	 * return their fields unchanged, so check for null before reading the texts.
	 */
	@SerializedName("banner_stream_conditions")
	@Expose
	public StreamConditions bannerStreamConditions;

	@SerializedName("groups")
	@Expose
	public ArrayList<StreamGroup> groups = null;

	@SerializedName("pop_up_stream_conditions")
	@Expose
	public StreamConditions popUpStreamConditions;

	@SerializedName("profile_picture")
	@Expose
	public String profilePicture;

	/**
	 * Bound to the JSON key "new". getStreamNew may return null.
	 */
	@SerializedName("new")
	@Expose
	public StreamNew streamNew;

	@SerializedName("total_amount")
	@Expose
	public Double totalAmount;

	@SerializedName("video_tutorial")
	@Expose
	public String videoTutorial;

	public StreamConditions getBannerStreamConditions() {
		return bannerStreamConditions;
	}

	public ArrayList<StreamGroup> getGroups() {
		return notNull(groups);
	}

	public StreamConditions getPopUpStreamConditions() {
		return popUpStreamConditions;
	}

	public String getProfilePicture() {
		return notNull(profilePicture);
	}

	public StreamNew getStreamNew() {
		return streamNew;
	}

	public Double getTotalAmount() {
		return totalAmount != null ? totalAmount : 0;
	}

	public String getVideoTutorial() {
		return notNull(videoTutorial);
	}

	public void setBannerStreamConditions(StreamConditions bannerStreamConditions) {
		this.bannerStreamConditions = bannerStreamConditions;
	}

	public void setPopUpStreamConditions(StreamConditions popUpStreamConditions) {
		this.popUpStreamConditions = popUpStreamConditions;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	public void setStreamNew(StreamNew streamNew) {
		this.streamNew = streamNew;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setVideoTutorial(String videoTutorial) {
		this.videoTutorial = videoTutorial;
	}
}
