/*
 * Wraps the InsightsData list from the key data; there is no setter, so only parsing or direct
 * field access fills it.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsightsDataRequest extends BTGson
{
	@Expose
	@SerializedName("data")
	public ArrayList<InsightsData>	insightsData	= null;

	public ArrayList<InsightsData> getInsightsData()
	{
		return notNull(insightsData);
	}
}
