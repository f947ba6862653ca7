/*
 * Wraps a SendMessageData under the JSON key "data", so Gson reads or writes the message body as
 * one nested object.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessageRequest extends BTGson {

	@SerializedName("data")
	@Expose
	public SendMessageData data;

	public SendMessageData getData() {
		return data;
	}

	public void setData(SendMessageData data) {
		this.data = data;
	}
}
