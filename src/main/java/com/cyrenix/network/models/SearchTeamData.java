/*
 * Holds the SearchTeams object found under the JSON key "teams"; getTeams returns null when the
 * response lacked that key.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchTeamData extends BTGson {

    @SerializedName("teams")
    @Expose
    public SearchTeams teams;

    /**
     *
     * @return
     *     The teams
     */
    public SearchTeams getTeams() {
        return teams;
    }

    /**
     *
     * @param teams
     *     The teams
     */
    public void setTeams(SearchTeams teams) {
        this.teams = teams;
    }

}
