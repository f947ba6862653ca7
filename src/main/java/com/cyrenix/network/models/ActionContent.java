/*
 * Extends Question with a list of sub-questions and a list of file types read from JSON. Both
 * getters return an empty list when the key was absent, while hasFileType tells an absent list
 * apart from an empty one.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActionContent extends Question {

    @Expose
    @SerializedName("questions")
    public ArrayList<Question> questions = null;
    @Expose
    @SerializedName("file_type")
    public ArrayList<String> fileType = null;

    public ArrayList<String> getFileType() {
        return notNull(fileType);
    }

    public ArrayList<Question> getQuestions() {
        return notNull(questions);
    }

    public boolean hasFileType() {
        return fileType != null;
    }

}
