/*
 * Gson model of a team: its id, name, picture, the user's team role, a numeric type and the member
 * list, each read through a getter that defaults or guards absent values. getMember returns null
 * instead of throwing when BTUtils.isValidIndex rejects the index.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Team extends BTGson {

    public static final String STATUS_INVITE_RECEIVED = "INVITE_RECEIVED";
    public static final String STATUS_WAIT_LIST       = "WAITLIST";
    public static final String STATUS_INVITE_SENT     = "REQUEST_SENT";
    public static final String STATUS_NOT_IN_TEAM     = "NOT_IN_TEAM";

    public static final int TEAM_NAME_MAX_LENGTH = 24;
    /**
     * getType returns 0 for a missing type, so a team that sent no type reads as neither private
     * (1) nor public (2).
     */
    public static final int TYPE_PRIVATE         = 1;
    public static final int TYPE_PUBLIC          = 2;

    @Expose
    @SerializedName("id")
    public Long id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("members")
    public ArrayList<TeamMember> members = null;

    @Expose
    @SerializedName("picture")
    public String picture;

    @Expose
    @SerializedName("team_role")
    public String teamRole;

    @Expose
    @SerializedName("type")
    public Integer type;

    public Long getId() {
        return notNull(id);
    }

    public TeamMember getMember(int index) {

        return BTUtils.isValidIndex(members, index) ? members.get(index) : null;
    }

    public ArrayList<TeamMember> getMembers() {
        return notNull(members);
    }

    public String getName() {
        return notNull(name);
    }

    public String getPicture() {
        return notNull(picture);
    }

    public String getTeamRole() {

        return notNull(teamRole);
    }

    public Integer getType() {
        return type != null ? type : 0;
    }

    public boolean hasPicture() {
        return BTUtils.isNotBlank(picture);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {

        this.picture = picture;
    }

    public void setTeamRole(String teamRole) {

        this.teamRole = teamRole;
    }

    /**
     * Takes a primitive that is boxed into the Integer field, so this setter cannot set type back
     * to null.
     */
    public void setType(int type) {
        this.type = type;
    }
}
