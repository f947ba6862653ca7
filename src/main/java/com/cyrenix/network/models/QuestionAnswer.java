/*
 * Holds one answer choice of a question: its text, optional image and data point value, nested
 * options, open and completed flags, and the question_to id. Getters return defaults for absent
 * fields, so callers can read them without null checks. Reading an option by index falls back to
 * an empty object instead of failing.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionAnswer extends BTGson {

    @Expose
    @SerializedName("answer")
    public String answer;

    @Expose
    @SerializedName("completed")
    public Boolean completed;

    @Expose
    @SerializedName("data_point_value")
    public String dataPointValue;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("open")
    public Boolean open;

    @Expose
    @SerializedName("options")
    public ArrayList<QuestionAnswerOption> options = null;

    @Expose
    @SerializedName("question_to")
    public Integer questionTo;

    public String getAnswer() {
        return notNull(this.answer);
    }

    /**
     * Checks the index against getOptions() but reads the options field. An invalid index returns
     * a new QuestionAnswerOption that is not stored, so edits to it are lost.
     */
    public QuestionAnswerOption getAnswerOption(final int index) {
        if (BTUtils.isValidIndex(getOptions(), index)) {
            return options.get(index);
        } else {
            return new QuestionAnswerOption();
        }
    }

    public String getDataPointValue() {
        return notNull(this.dataPointValue);
    }

    public String getImage() {
        return notNull(this.image);
    }

    public ArrayList<QuestionAnswerOption> getOptions() {
        return notNull(this.options);
    }

    public Integer getQuestionTo() {
        // A missing question_to reads as 0, the same as an explicit 0.
        return (questionTo != null) ? questionTo : 0;
    }

    /**
     * Returns the boxed Boolean, while isOpen returns a primitive boolean.
     */
    public Boolean isCompleted() {
        return notNull(completed);
    }

    public boolean isOpen() {
        return notNull(open);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public void setDataPointValue(String dataPointValue) {
        this.dataPointValue = dataPointValue;

    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public void setQuestionTo(Integer questionTo) {
        this.questionTo = questionTo;
    }
}
