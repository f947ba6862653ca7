/*
 * Photo task model that Mechanic.valueOf builds for the "photo" type. Its fields carry no
 * serialization annotations and are filled through the setters. getTitleOrText picks the display
 * text from contentText or title.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;

public class PhotoUpload extends Mechanic {

    public String name;
    public String context;
    public String mechanic;
    public String contentText;
    public String title;
    public int duration;

    /**
     * Sets every string to "" and duration to 0, so an instance fresh from Mechanic.valueOf has no
     * null fields before the setters run.
     */
    public PhotoUpload() {
        this.name = "";
        this.context = "";
        this.mechanic = "";
        this.contentText = "";
        this.title = "";
        this.duration = 0;
    }

    private String getContentText() {
        return notNull(contentText);
    }

    public String getContext() {
        return notNull(context);
    }

    public int getDuration() {
        return duration;
    }

    public String getMechanic() {
        return notNull(mechanic);
    }

    public String getName() {
        return notNull(name);
    }

    public String getTitle() {
        return notNull(title);
    }

    /**
     * Prefers contentText when BTUtils.isNotBlank accepts it, otherwise the title. For example,
     * contentText "" with title "Shop front" returns "Shop front", while contentText "Take a
     * photo" wins over any title.
     */
    @Override
    public String getTitleOrText() {
        return BTUtils.isNotBlank(getContentText()) ? getContentText() : getTitle();
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMechanic(String mechanic) {
        this.mechanic = mechanic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fixed to TYPE_PHOTO, the same key that Mechanic.valueOf maps to this class.
     */
    @Override
    public String getType() {
        return TYPE_PHOTO;
    }

}
