package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user header of the friends list: the team the user belongs to.
 */
public class UserConversations extends BTGson {

    @SerializedName("team_id")
    @Expose
    public Long teamId;
    @SerializedName("team_name")
    @Expose
    public String teamName;

    public Long getTeamId() {
        return notNull(teamId);
    }

    public String getTeamName() {
        return notNull(teamName);
    }
}
