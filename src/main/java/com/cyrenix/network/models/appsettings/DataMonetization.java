/*
 * Gson model for the data_monetization settings section: one content string, read through notNull
 * and returned by AppSettings.getDataMonetizationContent.
 */
package com.cyrenix.network.models.appsettings;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataMonetization extends BTGson {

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
