/*
 * Gson model of one team requirement: its index (held as a String), its text, and whether it was
 * found. Each getter returns the raw field through notNull; TeamRequirements holds the list of
 * these.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamRequirement extends BTGson {

    @Expose
    @SerializedName("found")
    public Boolean found;

    @Expose
    @SerializedName("index")
    public String index;

    @Expose
    @SerializedName("text")
    public String text;

    public String getIndex() {

        return notNull(index);
    }

    public String getText() {

        return notNull(text);
    }

    public Boolean isFound() {

        return notNull(found);
    }

    public void setFound(Boolean found) {
        this.found = found;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }
}
