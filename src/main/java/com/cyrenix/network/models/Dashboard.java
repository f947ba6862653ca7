/*
 * Gson wrapper holding the dashboard payload from the JSON key data as a DashboardData;
 * getDashboardData returns null if the field was never set.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dashboard extends BTGson
{
	@Expose
	@SerializedName("data")
	public DashboardData dashboardData;

	public DashboardData getDashboardData()
	{
		return dashboardData;
	}

	public void setDashboardData(DashboardData dashboardData)
	{
		this.dashboardData = dashboardData;
	}
}
