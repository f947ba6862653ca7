/*
 * One insight data point parsed by Gson: a data point user id, an editable flag, a method, an
 * opted flag, a time and a value, the last three held as strings.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsightsData extends BTGson
{
	@Expose
	@SerializedName("data_point_user_id")
	public Long	dataPointUserId;

	@Expose
	@SerializedName("editable")
	public Boolean	editable;

	@Expose
	@SerializedName("method")
	public String	method;

	@Expose
	@SerializedName("opted")
	public Boolean	opted;

	/**
	 * Kept as a String; no date parsing happens in this class.
	 */
	@Expose
	@SerializedName("time")
	public String	time;

	@Expose
	@SerializedName("value")
	public String	value;

	/**
	 * Every getter passes its field through notNull, including the two Boolean flags exposed as
	 * isEditable and isOpted.
	 */
	public Long getDataPointUserId()
	{
		return notNull(dataPointUserId);
	}

	public String getMethod()
	{
		return notNull(method);
	}

	public String getTime()
	{
		return notNull(time);
	}

	public String getValue()
	{
		return notNull(value);
	}

	public Boolean isEditable()
	{
		return notNull(editable);
	}

	public Boolean isOpted()
	{
		return notNull(opted);
	}

	public void setDataPointUserId(Long dataPointUserId)
	{
		this.dataPointUserId = dataPointUserId;
	}

	public void setEditable(Boolean editable)
	{
		this.editable = editable;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public void setOpted(Boolean opted)
	{
		this.opted = opted;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
