/*
 * Gson model of a team conversation's team, filled from the JSON keys name and picture. Its
 * getters pass each field through the notNull it inherits from BTGson.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The team of a team conversation.
 */
public class ConversationTeam extends BTGson {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("picture")
    @Expose
    public String picture;

    public String getName() {
        return notNull(name);
    }

    public String getPicture() {
        return notNull(picture);
    }
}
