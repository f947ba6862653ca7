/*
 * One season badge level. Its goal and text fields come from JSON, and its color, asset and
 * animation references are supplied in code through the constructor or setters. Season reads the
 * badges by position and calls getGoal to compute level progress and getId to detect the last
 * badge.
 */
package com.cyrenix.network.models.season;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeasonBadge extends BTGson {

    @SerializedName("goal")
    @Expose
    public Double goal;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;

    public int color;

    public int asset;

    public int animResId;

    public String animAssetId;

    public SeasonBadge() {}
    /**
     * Leaves goal and name unset, so getGoal and getId pass null fields to notNull on badges built
     * this way.
     */
    public SeasonBadge(String description, int color, int asset, int animResId, String animAssetId) {
        this.description = description;
        this.color = color;
        this.asset = asset;
        this.animResId = animResId;
        this.animAssetId = animAssetId;
    }

    // Getters:

    public String getAnimAssetId() {
        return animAssetId;
    }

    public int getAnimResId() {
        return animResId;
    }

    public int getAsset() {
        return asset;
    }

    public int getColor() {
        return color;
    }

    /**
     * @return The goal
     */
    public Double getGoal() {
        return notNull(goal);
    }

    /**
     * @return The name
     */
    public String getId() {
        // Returns the "name" key, not an id; Season.isOnLastBadge compares this value with
        // "influencer".
        return notNull(name);
    }

    /**
     * @return The description
     */
    public String getName() {
        // Returns the "description" key, so name and description map to each other crosswise here.
        return notNull(description);
    }

    // Setters:

    public void setAnimResId(int animResId) {
        this.animResId = animResId;
    }

    public void setAsset(int asset) {
        this.asset = asset;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        // Unlike setName, which writes the same field, this setter passes the value through
        // notNull first.
        this.description = notNull(description);
    }

    /**
     * @param goal The goal
     */
    public void setGoal(Double goal) {
        this.goal = goal;
    }

    /**
     * @param name The name
     */
    public void setId(String name) {
        // Writes the "name" field that getId reads back.
        this.name = name;
    }

    /**
     * @param description The description
     */
    public void setName(String description) {
        this.description = description;
    }

}
