/*
 * Gson model recording whether the option named by option_uuid was skipped. Setters fill it for
 * outgoing JSON, and getters pass the fields through notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkipActionData extends BTGson {

	@SerializedName("option_uuid")
	@Expose
	public String optionUuid;

	/**
	 * The type is boxed, so an absent key stays null instead of defaulting to false.
	 */
	@SerializedName("skipped")
	@Expose
	public Boolean skipped;

	public String getOptionUuid() {
		return notNull(optionUuid);
	}

	public Boolean getSkipped() {
		return notNull(skipped);
	}

	public void setOptionUuid(String optionUuid) {
		this.optionUuid = optionUuid;
	}

	public void setSkipped(Boolean skipped) {
		this.skipped = skipped;
	}
}
