/*
 * Gson model of one team member: identity, picture, role, action counts, the per-member team
 * balance, and flags for the current action and nudges. Picture and role each accept two JSON keys
 * through Gson's alternate names, so payloads using either spelling fill the same field. The count
 * and balance getters default missing numbers to 0 or 0.0, isCurrentFinished defaults to false,
 * and the remaining getters go through notNull. The role constants match the literals
 * TeamDashboard compares against when deciding who may be kicked.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamMember extends BTGson {

    // Possible roles.
    public static final String ROLE_CO_LEADER = "CO-LEADER";
    public static final String ROLE_LEADER    = "LEADER";
    public static final String ROLE_MEMBER    = "MEMBER";

    @Expose
    @SerializedName("actions_completed")
    public Integer actionsCompleted;

    @Expose
    @SerializedName("current_completed")
    public Boolean currentCompleted;

    @Expose
    @SerializedName("current_finished")
    public Boolean currentFinished;

    @Expose
    @SerializedName("full_name")
    public String fullName;

    @Expose
    @SerializedName("id")
    public Long id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("nudge_sent")
    public Boolean nudgeSent;

    @Expose
    @SerializedName(value = "picture", alternate = "profile_picture")
    public String picture;

    @Expose
    @SerializedName(value = "role", alternate = "user_role")
    public String role;

    @Expose
    @SerializedName("total_actions")
    public Integer totalActions;

    @Expose
    @SerializedName("user_team_balance")
    public Double userTeamBalance;

    public Integer getActionsCompleted() {
        return actionsCompleted != null ? actionsCompleted : 0;
    }

    /**
     * Returns a Boolean through notNull, unlike isCurrentFinished, which unboxes to a primitive
     * and gives false for a missing value.
     */
    public Boolean isCurrentCompleted() {
        return notNull(currentCompleted);
    }

    public boolean isCurrentFinished() {
        return currentFinished != null ? currentFinished : false;
    }

    public String getFullName() {

        return notNull(fullName);
    }

    public Long getId() {
        return notNull(id);
    }

    public String getName() {

        return notNull(name);
    }

    public Boolean isNudgeSent() {
        return notNull(nudgeSent);
    }

    public String getPicture() {

        return notNull(picture);
    }

    public String getRole() {
        return notNull(role);
    }

    /**
     * Compare user id against current_user id.
     *
     * @param id Current_user id.
     *
     * @return Bool.
     */
    public boolean isSameUser(long id) {
        // getId() is unboxed, so this compares values rather than Long references: an id of 42
        // against a member whose id is 42 gives true.
        return id == getId();
    }

    public boolean hasPicture() {
        return BTUtils.isNotBlank(picture);
    }

    public Integer getTotalActions() {
        return totalActions != null ? totalActions : 0;
    }

    /**
     * Team bucket value per member.
     *
     * @return Double.
     */
    public Double getUserTeamBalance() {
        // A missing balance reads as 0.0 rather than null, so callers can do arithmetic on the
        // result directly.
        return userTeamBalance != null ? userTeamBalance : 0.0;
    }

    public void setActionsCompleted(Integer actionsCompleted) {
        this.actionsCompleted = actionsCompleted;
    }

    public void setCurrentCompleted(Boolean currentCompleted) {
        this.currentCompleted = currentCompleted;
    }

    public void setCurrentFinished(Boolean currentFinished) {
        this.currentFinished = currentFinished;
    }


    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setNudgeSent(Boolean nudgeSent) {
        this.nudgeSent = nudgeSent;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTotalActions(Integer totalActions) {
        this.totalActions = totalActions;
    }

    public void setUserTeamBalance(Double userTeamBalance) {
        this.userTeamBalance = userTeamBalance;
    }
}
