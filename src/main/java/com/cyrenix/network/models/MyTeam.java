/*
 * Envelope that maps the JSON "data" object to a single Team.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyTeam extends BTGson {

    @SerializedName("data")
    @Expose
    public Team team;

    /**
     * @return The data
     */
    public Team getTeam() {
        return team;
    }

    /**
     * @param team The data
     */
    public void setTeam(Team team) {
        this.team = team;
    }
}
