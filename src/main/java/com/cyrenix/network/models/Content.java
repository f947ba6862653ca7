/*
 * Wraps one text value under the content key, read as "" when absent.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content extends BTGson {

    @Expose
    @SerializedName("content")
    public String content;

    public String getContent() {
        return notNull(content);
    }

}
