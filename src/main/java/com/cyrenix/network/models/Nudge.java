/*
 * Gson model of a nudge, holding the sender id and the first name read from the JSON key
 * first_name. Both getters go through BTGson's notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A nudge received from a team member.
 */
public class Nudge extends BTGson {

    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("first_name")
    @Expose
    public String firstName;

    public Long getId() {
        return notNull(id);
    }

    public String getFirstName() {
        return notNull(firstName);
    }
}
