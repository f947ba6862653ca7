/*
 * One point of the exchange ratio history in DashboardData: a date kept as a string and a points
 * value, where getPoints turns null into 0.0.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExchangeRatio extends BTGson
{
	@Expose
	@SerializedName("date")
	public String	date;
	
	@Expose
	@SerializedName("points")
	public Double	points;
	
	public String getDate()
	{
		return notNull(date);
	}
	
	public Double getPoints()
	{
		return points != null ? points : 0;
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	
	public void setPoints(Double points)
	{
		this.points = points;
	}
}
