/*
 * Gson model of one bullet in the app settings' banking texts, holding a title and content from
 * the same-named JSON keys. Both are read through BTGson's notNull.
 */
package com.cyrenix.network.models.appsettings;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bullet of the banking texts.
 */
public class Bullet extends BTGson {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public String content;

    public String getTitle() {
        return notNull(title);
    }

    public String getContent() {
        return notNull(content);
    }
}
