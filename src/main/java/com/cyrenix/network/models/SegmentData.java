package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SegmentData extends BTGson {

    @SerializedName("category")
    @Expose
    public String category;

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * Boxed, so an absent "opted" stays null in the field; isOpted reads it through notNull.
     */
    @SerializedName("opted")
    @Expose
    public Boolean opted;

    /**
     * Boxed Long; a missing id stays null in the field until read through getSegmentUserId.
     */
    @SerializedName("segment_user_id")
    @Expose
    public Long segmentUserId;

    @SerializedName("value")
    @Expose
    public String value;

    public boolean expanded;

    /**
     *
     * @return
     * The category
     */
    public String getCategory() {
        return notNull(category);
    }

    /**
     *
     * @param category
     * The category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return notNull(description);
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Is opted
     * @return
     */
    public Boolean isOpted() {
        return notNull(opted);
    }

    /**
     * Sets if opted
     * @param opted
     */
    public void setOpted(Boolean opted){
        this.opted = opted;
    }

    /**
     *
     * @return
     * The segmentUserId
     */
    public Long getSegmentUserId() {
        return notNull(segmentUserId);
    }

    /**
     *
     * @param segmentUserId
     * The segment_user_id
     */
    public void setSegmentUserId(Long segmentUserId) {
        this.segmentUserId = segmentUserId;
    }

    /**
     *
     * @return
     * The value
     */
    public String getValue() {
        return notNull(value);
    }

    /**
     *
     * @param value
     * The value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Checks if expanded
     * @return
     */
    public boolean isExpanded(){
        return expanded;
    }

    /**
     * Sets if expanded
     * @param expand
     */
    public void setExpanded(boolean expand){
        this.expanded = expand;
    }
}
