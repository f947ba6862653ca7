/*
 * One news entry from the list in NewsRequest. Button label, content, image, link and title come
 * from the wire. The expanded flag carries no @Expose and changes only through setExpanded.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsData extends BTGson {

    @Expose
    @SerializedName("button")
    public String button;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("img")
    public String img;
    @Expose
    @SerializedName("link")
    public String link;
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * Starts false for each new instance and is not annotated like the mapped keys above.
     */
    public boolean expanded;

    public String getButton() {
        return notNull(button);
    }

    public String getContent() {
        return notNull(content);
    }

    public String getImg() {
        return notNull(img);
    }

    public String getLink() {
        return notNull(link);
    }

    public String getTitle() {
        return notNull(title);
    }

    /**
     * Checks the raw img field with BTUtils.isNotBlank instead of going through getImg.
     */
    public boolean hasImage() {
        return BTUtils.isNotBlank(img);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
