/*
 * Wraps the Action found under the response's data key; getAction returns null when that key is
 * absent.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public Action action;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

}
