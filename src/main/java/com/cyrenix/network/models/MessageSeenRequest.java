/*
 * Envelope that maps the JSON "data" object to a MessageSeenData. getData returns the field as is,
 * so it is null when the key was absent.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageSeenRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public MessageSeenData data;

    public MessageSeenData getData() {
        return data;
    }

    public void setData(MessageSeenData data) {
        this.data = data;
    }

}
