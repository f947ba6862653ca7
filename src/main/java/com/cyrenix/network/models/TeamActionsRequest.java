/*
 * Outer response wrapper: its "data" object becomes TeamActionsData, whose "actions" key holds the
 * paged TeamActions.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamActionsRequest extends BTGson {

    @SerializedName("data")
    @Expose
    public TeamActionsData data;

    public TeamActionsData getData() {
        return data;
    }

    public void setData(TeamActionsData data) {
        this.data = data;
    }
}
