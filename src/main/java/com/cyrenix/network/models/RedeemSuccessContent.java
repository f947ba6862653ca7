/*
 * Gson model of the title, content and link texts shown after a redeem, each mapped from the JSON
 * key of the same name and read through the inherited notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts shown after a redeem.
 */
public class RedeemSuccessContent extends BTGson {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("link")
    @Expose
    public String link;

    public String getTitle() {
        return notNull(title);
    }

    public String getContent() {
        return notNull(content);
    }

    public String getLink() {
        return notNull(link);
    }
}
