/*
 * Gson model of the team dashboard: the team, its members, new nudges, the current action, the
 * bucket reward, the current hour and the user's own id. myRole has no Gson annotations and is set
 * through setMyRole; the private role checks and canMyUserKick read it to decide kick permission.
 * The collection getters pass lists through notNull, while hasNudges and hasTeamMembers test the
 * raw fields for null and emptiness.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class TeamDashboard extends BTGson {

    @SerializedName("bucket_reward")
    @Expose
    public Double bucketReward;

    @SerializedName("current_action")
    @Expose
    public TeamAction currentAction;

    @SerializedName("current_hour")
    @Expose
    public String currentHour;

    @SerializedName("my_id")
    @Expose
    public Long myId;

    @SerializedName("new_nudges")
    @Expose
    public ArrayList<Nudge> nudges = null;

    public String myRole;

    @SerializedName("team")
    @Expose
    public Team team;

    @SerializedName("members")
    @Expose
    public ArrayList<TeamMember> members = null;

    private boolean isMyUserCoLeader() {
        // The blank check runs first, so equals is never called on a null myRole. The comparison
        // is case-sensitive and matches TeamMember.ROLE_CO_LEADER.
        return BTUtils.isNotBlank(myRole) && myRole.equals("CO-LEADER");
    }

    private boolean isMyUserLeader() {
        return BTUtils.isNotBlank(myRole) && myRole.equals("LEADER");
    }

    /**
     * All leaders can kick another member.
     * Co-leaders can kick out only member.
     *
     * @param role Member role.
     *
     * @return Bool.
     */
    public boolean canMyUserKick(String role) {
        // A leader may kick any role, even a null one; a co-leader may kick only a role equal to
        // "MEMBER". For example, myRole "CO-LEADER" gives false with role "LEADER" and true with
        // "MEMBER", and an unset myRole always gives false.
        return isMyUserLeader()
               || (isMyUserCoLeader() && role != null && role.equals("MEMBER"));
    }

    public Double getBucketReward() {
        return bucketReward != null ? bucketReward : 0.0;
    }

    public TeamAction getCurrentAction() {
        return currentAction;
    }

    public Date getCurrentHourDate() {
        return DateHelper.parseDefaultDate(currentHour);
    }

    public ArrayList<TeamMember> getMembers() {
        return notNull(members);
    }

    public Long getMyId() {
        return notNull(myId);
    }

    public ArrayList<Nudge> getNudges() {
        return notNull(nudges);
    }

    public Team getTeam() {
        return team;
    }

    /**
     * Has current/active Action.
     *
     * @return Bool.
     */
    public boolean hasCurrentAction() {
        return currentAction != null;
    }

    public boolean hasNudges() {
        return nudges != null && !nudges.isEmpty();
    }

    public boolean hasTeam() {
        return team != null;
    }

    /**
     * Has Members inside Team.
     *
     * @return Bool.
     */
    public boolean hasTeamMembers() {
        return members != null && !members.isEmpty();
    }

    public boolean isCurrentActionCompleted() {
        // Uses the action's local completed flag rather than TeamAction.isCompletedByTeam, and
        // returns false when there is no current action.
        return hasCurrentAction() && currentAction.isCompleted();
    }


    public void setBucketReward(Double bucketReward) {
        this.bucketReward = bucketReward;
    }

    public void setCurrentAction(TeamAction action) {
        this.currentAction = action;
    }

    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    public void setMyId(Long myId) {
        this.myId = myId;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public void setTeam(Team team) {
        this.team = team;
    }


}
