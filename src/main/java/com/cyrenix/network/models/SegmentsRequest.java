/*
 * Wraps the JSON "data" array of SegmentData entries; getSegments passes the field through the
 * inherited notNull helper rather than returning it directly.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SegmentsRequest extends BTGson {

    @SerializedName("data")
    @Expose
    public ArrayList<SegmentData> segments = null;

    /**
     *
     * @return
     * The data
     */
    public ArrayList<SegmentData> getSegments() {
        return notNull(segments);
    }
}
