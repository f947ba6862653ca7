/*
 * Nested "metadata" object of a Notification, holding optional sender and team blocks. The getters
 * return the fields unwrapped, so either may be null, which is why Notification checks both before
 * use.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationMetadata extends BTGson {

    @Expose
    @SerializedName("from")
    public MetadataFrom from;
    @Expose
    @SerializedName("team")
    public MetadataTeam team;

    public MetadataFrom getFrom() {
        return from;
    }

    public MetadataTeam getTeam() {
        return team;
    }

    public void setFrom(MetadataFrom from) {
        this.from = from;
    }

    public void setTeam(MetadataTeam team) {
        this.team = team;
    }

}
