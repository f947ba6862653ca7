/*
 * Sender block inside notification metadata: id, display name, picture string and team-leader
 * flag, mapped from JSON. The getters route through the inherited notNull helper, while
 * hasProfilePicture tests the raw field.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetadataFrom extends BTGson {

    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("profile_picture")
    public String profilePicture;
    @Expose
    @SerializedName("is_team_leader")
    public Boolean isTeamLeader;

    public Long getId() {
        return notNull(id);
    }

    public String getName() {
        return notNull(name);
    }

    public String getProfilePicture() {
        return notNull(profilePicture);
    }

    /**
     * Checks the raw field with BTUtils.isNotBlank rather than calling getProfilePicture;
     * Notification.hasProfilePicture delegates here.
     */
    public boolean hasProfilePicture() {
        return BTUtils.isNotBlank(profilePicture);
    }

    /**
     * Returns a boxed Boolean, which Notification.isTeamLeader unboxes directly inside its &&
     * expression.
     */
    public Boolean isTeamLeader() {
        return notNull(isTeamLeader);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setTeamLeader(Boolean isTeamLeader) {
        this.isTeamLeader = isTeamLeader;
    }

}
