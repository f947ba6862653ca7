/*
 * Team block inside notification metadata, mapping id, name, picture and a numeric type from JSON.
 * Notification reads each of these through its getTeam methods and falls back to "" or -1 when
 * this block is missing.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetadataTeam extends BTGson {

    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("picture")
    public String picture;
    @Expose
    @SerializedName("type")
    public Integer type;

    public Long getId() {
        return notNull(id);
    }

    public String getName() {
        return notNull(name);
    }

    public String getPicture() {
        return notNull(picture);
    }

    /**
     * Boxed Integer; Notification.getTeamType unboxes it into an int.
     */
    public Integer getType() {
        return notNull(type);
    }

    /**
     * Tests the raw picture field with BTUtils.isNotBlank, not the value from getPicture.
     */
    public boolean hasTeamPicture() {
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

    public void setType(Integer type) {
        this.type = type;
    }

}
