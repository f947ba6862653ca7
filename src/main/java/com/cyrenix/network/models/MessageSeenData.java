/*
 * Payload object nested under "data" in MessageSeenRequest, holding a single "message" string.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageSeenData extends BTGson {

    @Expose
    @SerializedName("message")
    public String message;

    public String getMessage() {
        return notNull(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
