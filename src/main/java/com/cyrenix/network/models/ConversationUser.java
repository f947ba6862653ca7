package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user a conversation is with: id and display name.
 */
public class ConversationUser extends BTGson {

    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("name")
    @Expose
    public String name;

    public Long getId() {
        return notNull(id);
    }

    public String getName() {
        return notNull(name);
    }
}
