/*
 * Wraps SkipActionData under the JSON key "data", pairing an option_uuid with its skipped flag for
 * Gson.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkipAction extends BTGson {

	@SerializedName("data")
	@Expose
	public SkipActionData skipActionData;

	public SkipActionData getSkipActionData() {
		return skipActionData;
	}

	public void setSkipActionData(SkipActionData skipActionData) {
		this.skipActionData = skipActionData;
	}
}
