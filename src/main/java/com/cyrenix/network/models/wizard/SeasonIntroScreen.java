/*
 * Gson model for one season-intro screen that carries only its content string from the "content"
 * key; the getter routes the value through the inherited notNull helper.
 */
package com.cyrenix.network.models.wizard;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeasonIntroScreen extends BTGson {

    @SerializedName("content")
    @Expose
    public String content;

    public String getContent() {
        return notNull(content);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
