/*
 * Gson model for one entry of a settings list: a field key, its Boolean value, a reward and
 * availability details. Settings finds an entry by comparing getField() with one of the
 * PARSER_FIELD constants.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting extends BTGson {

	/**
	 * These are the keys matched against the "field" value. Settings compares them with equals, so
	 * the match is exact and case-sensitive.
	 */
	public static String PARSER_FIELD_BANKING = "banking";
	public static String PARSER_FIELD_DATA_COPY_REQUEST = "data_copy_request_available";
	public static String PARSER_FIELD_LOCATION_OFFERS = "location_offers";
	public static String PARSER_FIELD_MARKET_PLACE = "marketplace";
	public static String PARSER_FIELD_MONETIZE = "monetize";

	@SerializedName("available_on")
	@Expose
	public String availableOn;

	@SerializedName("field")
	@Expose
	public String field;

	@SerializedName("interval_days")
	@Expose
	public String intervalDays;

	@SerializedName("reward")
	@Expose
	public Double reward;

	/**
	 * The type is boxed, so a missing "value" key stays null after parsing. getValue hands the
	 * field to notNull rather than unboxing it directly.
	 */
	@SerializedName("value")
	@Expose
	public Boolean value;

	public String getAvailableOn() {
		return notNull(availableOn);
	}

	public String getField() {
		return notNull(field);
	}

	public String getIntervalDays() {
		return notNull(intervalDays);
	}

	public Double getReward() {
		return notNull(reward);
	}

	public Boolean getValue() {
		return notNull(value);
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}
}
