package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A nearby place for a check-in; its id is sent back as place_id.
 */
public class Place extends BTGson {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String place;

    public String getId() {
        return notNull(id);
    }

    public String getPlace() {
        return notNull(place);
    }
}
