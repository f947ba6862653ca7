/*
 * Gson model holding the title and value of a locked profile field. Both getters pass the raw
 * field through notNull, inherited from BTGson.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A profile field shown locked: its title and value.
 */
public class NonEditableField extends BTGson {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("value")
    @Expose
    public String value;

    public String getTitle() {
        return notNull(title);
    }

    public String getValue() {
        return notNull(value);
    }
}
