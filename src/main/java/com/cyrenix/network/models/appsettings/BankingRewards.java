/*
 * Banking-rewards section of the app settings with three strings from JSON (content, button_title
 * and title). Each is read through notNull and written as given by its setter, null included.
 */
package com.cyrenix.network.models.appsettings;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankingRewards extends BTGson {

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("button_title")
    @Expose
    public String buttonTitle;

    @SerializedName("title")
    @Expose
    public String title;

    public String getButtonTitle() {
        return notNull(buttonTitle);
    }

    public String getContent() {
        return notNull(content);
    }

    public String getTitle() {
        return notNull(title);
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
