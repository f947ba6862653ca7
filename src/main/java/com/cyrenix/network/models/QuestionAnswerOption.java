package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a range answer: the key sent back and the text shown.
 */
public class QuestionAnswerOption extends BTGson {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("value")
    @Expose
    public String value;

    public String getKey() {
        return notNull(key);
    }

    public String getValue() {
        return notNull(value);
    }
}
