/*
 * Gson model for the texts of a stream dialog: title, message, confirm button label and cancel
 * label. StreamMe holds one set for the banner and one for the pop-up.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamConditions extends BTGson {

	@SerializedName("button")
	@Expose
	public String button;

	@SerializedName("cancel")
	@Expose
	public String cancel;

	@SerializedName("message")
	@Expose
	public String message;

	@SerializedName("title")
	@Expose
	public String title;

	/**
	 * Each getter passes its field through notNull, and the setters store values as given with no
	 * checks.
	 */
	public String getButton() {
		return notNull(button);
	}

	public String getCancel() {
		return notNull(cancel);
	}

	public String getMessage() {
		return notNull(message);
	}

	public String getTitle() {
		return notNull(title);
	}

	public void setButton(String button) {
		this.button = button;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
