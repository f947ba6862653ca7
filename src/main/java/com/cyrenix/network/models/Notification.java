/*
 * JSON model of one notification: a type string plus a nested metadata block with optional sender
 * and team sub-objects. The flattened getters check presence through hasFrom and hasTeam before
 * dereferencing, and return "" or -1 when a block is absent. Callers can therefore read sender and
 * team values without their own null checks. The open flag is local state kept beside the mapped
 * fields.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

public class Notification extends BTGson implements AppConstants {

    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("metadata")
    public NotificationMetadata metadata;
    @Expose
    @SerializedName("type")
    public String type;
    /**
     * Not annotated like the mapped fields; starts false and changes only through setOpen.
     */
    public boolean open = false;

    /**
     * Both guards test metadata first, so a notification whose JSON lacks "metadata" yields the
     * fallback values instead of a NullPointerException.
     */
    private boolean hasFrom() {
        return metadata != null && metadata.getFrom() != null;
    }

    private boolean hasTeam() {
        return metadata != null && metadata.getTeam() != null;
    }

    public String getCreatedAt() {
        return notNull(createdAt);
    }

    public Integer getId() {
        return notNull(id);
    }

    public NotificationMetadata getMetadata() {
        return metadata;
    }

    public String getName() {
        return hasFrom() ? metadata.getFrom().getName() : "";
    }

    public String getProfilePicture() {
        return hasFrom() ? metadata.getFrom().getProfilePicture() : "";
    }

    /**
     * The -1L sentinel marks a missing team block. For example, metadata with a "from" object but
     * no "team" gives the sender's name from getName and -1 from getTeamId.
     */
    public long getTeamId() {
        return hasTeam() ? metadata.getTeam().getId() : -1L;
    }

    public String getTeamName() {
        return hasTeam() ? metadata.getTeam().getName() : "";
    }

    public String getTeamPicture() {
        return hasTeam() ? metadata.getTeam().getPicture() : "";
    }

    /**
     * Unboxes the team's Integer type into an int; -1 stands for no team block.
     */
    public int getTeamType() {
        return hasTeam() ? metadata.getTeam().getType() : -1;
    }

    public String getType() {
        return notNull(type);
    }

    public long getUserId() {
        return hasFrom() ? metadata.getFrom().getId() : -1L;
    }

    public boolean hasProfilePicture() {
        return hasFrom() && metadata.getFrom().hasProfilePicture();
    }

    public boolean hasTeamPicture() {
        return hasTeam() && metadata.getTeam().hasTeamPicture();
    }

    /**
     * True only for the exact strings FRIENDSHIP_ACCEPTED, TEAM_INVITATION_ACCEPTED and
     * JOIN_TEAM_APPROVED. The comparison is case-sensitive and reads the raw type field rather
     * than getType.
     */
    public boolean isDismissible() {
        return type.equals("FRIENDSHIP_ACCEPTED") || type.equals("TEAM_INVITATION_ACCEPTED") || type.equals("JOIN_TEAM_APPROVED");
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The && short-circuits, so false is returned without touching the sender's flag when there is
     * no sender.
     */
    public boolean isTeamLeader() {
        return hasFrom() && metadata.getFrom().isTeamLeader();
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMetadata(NotificationMetadata metadata) {
        this.metadata = metadata;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setType(String type) {
        this.type = type;
    }

}
