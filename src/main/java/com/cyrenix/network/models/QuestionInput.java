/*
 * Holds the input limits of a question: a format string, a type string and optional min and max
 * ranges, all read from JSON by Gson.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionInput extends BTGson {

    @Expose
    @SerializedName("format")
    public String format;

    @Expose
    @SerializedName("max")
    public QuestionInputRange questionInputMax;

    @Expose
    @SerializedName("min")
    public QuestionInputRange questionInputMin;

    @Expose
    @SerializedName("type")
    public String type;

    public String getFormat() {
        return notNull(this.format);
    }

    /**
     * Returns the raw range, which is null when max is absent; Question.hasQuestionInputMax checks
     * this before its getters use it. The min getter works the same way.
     */
    public QuestionInputRange getQuestionInputMax() {
        return this.questionInputMax;
    }

    public QuestionInputRange getQuestionInputMin() {
        return this.questionInputMin;
    }

    public String getType() {
        return notNull(this.type);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setQuestionInputMax(QuestionInputRange questionInputMax) {
        this.questionInputMax = questionInputMax;
    }

    public void setQuestionInputMin(QuestionInputRange questionInputMin) {
        this.questionInputMin = questionInputMin;
    }

    public void setType(String type) {
        this.type = type;
    }
}
