package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * SMS confirmation response message
 */
public class SMSConfirmation extends BTGson {

    /**
     * Null when the response carries no "message"; getMessage passes it through notNull.
     */
    @SerializedName("message")
    @Expose
    public String message;

    /**
     *
     * @return
     *     The message
     */
    public String getMessage() {
        return notNull(message);
    }

    /**
     *
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
