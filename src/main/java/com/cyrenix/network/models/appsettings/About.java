/*
 * Gson model for the about section of the app settings: one content string, read through notNull.
 */
package com.cyrenix.network.models.appsettings;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class About extends BTGson {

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
