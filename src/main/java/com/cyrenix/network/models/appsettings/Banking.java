/*
 * Banking section of the app settings: a content string and a list of Bullet items, both read
 * through notNull. The bullets list stays null until Gson fills it.
 */
package com.cyrenix.network.models.appsettings;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Banking extends BTGson {

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("bullets")
    @Expose
    public ArrayList<Bullet> bullets = null;

    public ArrayList<Bullet> getBullets() {
        return notNull(bullets);
    }

    public String getContent() {
        return notNull(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

}
