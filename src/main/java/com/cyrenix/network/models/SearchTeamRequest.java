/*
 * The outer envelope for a team search: "data" holds SearchTeamData, which holds SearchTeams, so
 * reaching the list means calling getData().getTeams().getSearchTeams(), and each step may be
 * null.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchTeamRequest extends BTGson {

    @SerializedName("data")
    @Expose
    public SearchTeamData data;

    /**
     *
     * @return
     *     The data
     */
    public SearchTeamData getData() {
        return data;
    }

    /**
     *
     * @param data
     *     The data
     */
    public void setData(SearchTeamData data) {
        this.data = data;
    }

}
