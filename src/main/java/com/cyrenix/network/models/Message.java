/*
 * JSON model of one chat message. The wire fields are mapped by @SerializedName, and there is an
 * extra int type field for which TYPE_MINE and TYPE_FRIEND are defined. Equality is decided by id
 * alone.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

public class Message extends BTGson implements AppConstants {

    public static final int TYPE_MINE = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int MESSAGE_MAX_LENGTH = 255;

    @Expose
    @SerializedName("from")
    public String from;
    @Expose
    @SerializedName("from_id")
    public Long fromId;
    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("sent_at")
    public String sentAt;
    @Expose
    @SerializedName("text")
    public String text;
    public int type;

    /**
     * Two objects are equal only when the argument's runtime class is exactly Message, not a
     * subclass, and the ids match by Long.equals. Text, sender and time are ignored, so two
     * messages with id 7 but different text are equal.
     */
    @Override
    public boolean equals(Object o) {
        Class clazz = o.getClass();
        return Message.class == clazz && id.equals(((Message) o).getId());
    }

    public String getFrom() {
        return notNull(from);
    }

    public Long getFromId() {
        return notNull(fromId);
    }

    public Long getId() {
        return notNull(id);
    }

    public String getSentAt() {
        return notNull(sentAt);
    }

    public String getText() {
        return notNull(text);
    }

    /**
     * Returns the raw field with no notNull call, since a primitive int cannot be null.
     */
    public int getType() {
        return type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

}
