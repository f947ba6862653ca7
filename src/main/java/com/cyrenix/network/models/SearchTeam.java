package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Team found when searched
 */
public class SearchTeam extends BTGson {

    @SerializedName("picture")
    @Expose
    public String picture;

    /**
     * Boxed integers keep a missing id or type apart from zero until they are read through the
     * getters.
     */
    @SerializedName("team_id")
    @Expose
    public Integer teamId;

    @SerializedName("team_name")
    @Expose
    public String teamName;

    @SerializedName("team_status")
    @Expose
    public String teamStatus;

    @SerializedName("team_type")
    @Expose
    public Integer teamType;

    /**
     *
     * @return
     *     The team avatar
     */
    public String getPicture() {
        return notNull(picture);
    }

    /**
     * Checking if exist
     *
     * @return
     */
    public boolean hasPicture() {
        // Checks the raw field with BTUtils.isNotEmpty, not the value getPicture returns.
        return BTUtils.isNotEmpty(picture);
    }

    /**
     * Gets team ID
     *
     * @return
     */
    public Integer getTeamId() {
        return notNull(teamId);
    }

    /**
     * gets team name
     *
     * @return
     */
    public String getTeamName() {
        return notNull(teamName);
    }

    /**
     * The team status
     * @return
     */
    public String getTeamStatus() {
        return notNull(teamStatus);
    }

    /**
     *
     * @return
     *     The teamType
     */
    public Integer getTeamType() {
        // A missing "team_type" reads as 2, not 0, so absence cannot be told apart from an
        // explicit 2.
        return teamType != null ? teamType: 2;
    }

    /**
     *
     * @param picture
     *     The picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     *
     * @param teamId
     *     The team_id
     */
    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    /**
     *
     * @param teamName
     *     The team_name
     */
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Sets the team status
     * @param teamStatus
     */
    public void setTeamStatus(String teamStatus) {
        this.teamStatus = teamStatus;
    }

    /**
     *
     * @param teamType
     *     The teamType
     */
    public void setTeamType(Integer teamType) {
        this.teamType = teamType;
    }
}
