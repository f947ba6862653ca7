/*
 * Carries a single Message under the JSON key "message"; the getter returns the field as is, so it
 * is null when the response lacked that key.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessageData extends BTGson {

    @SerializedName("message")
    @Expose
    public Message message;

    /**
     *
     * @return
     *     The message
     */
    public Message getMessage() {
        return message;
    }

    /**
     *
     * @param message
     *     The message
     */
    public void setMessage(Message message) {
        this.message = message;
    }
}
