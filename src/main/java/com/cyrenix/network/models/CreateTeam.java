/*
 * Gson wrapper holding one Team under the JSON key team, with a plain getter and setter.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateTeam extends BTGson
{
	@Expose
	@SerializedName("team")
	public Team	team;

	public Team getTeam()
	{
		return team;
	}

	public void setTeam(Team model)
	{
		team = model;
	}
}
