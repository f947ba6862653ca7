/*
 * Sits between TeamActionsRequest and TeamActions, mapping the "actions" key of the data object to
 * one page of team actions.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamActionsData extends BTGson {

    @SerializedName("actions")
    @Expose
    public TeamActions teamActions;

    public TeamActions getTeamActions() {
        return teamActions;
    }

    public void setTeamActions(TeamActions teamActions) {
        this.teamActions = teamActions;
    }
}
