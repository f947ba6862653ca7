/*
 * Top-level Gson wrapper whose data key holds the FaqData; getData can return null.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Faq extends BTGson
{
	@Expose
	@SerializedName("data")
	public FaqData	data;

	public FaqData getData()
	{
		return data;
	}
	
	public void setData(FaqData data)
	{
		this.data = data;
	}
}
