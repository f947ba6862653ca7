/*
 * Extends Action with question counts read from JSON and three unannotated fields: uiType,
 * totalPoints and valueUSD. isYesNoQuestion first checks, through isQuestion, that the mechanic's
 * type is "question", and only then casts the mechanic to Question to read its answer type.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypicalAction extends Action {

    public static final String PARSER_CONTENT       = "content";
    public static final int    UI_TYPE_ACTION       = 3;
    public static final int    UI_TYPE_ACTIONS_COMPLETED = 4;
    public static final int    UI_TYPE_HEADER          = 0;
    public static final int    UI_TYPE_RIBBON_1        = 1;
    public static final int    UI_TYPE_RIBBON_2        = 2;

    @Expose
    @SerializedName("questions")
    public Integer questions;

    @Expose
    @SerializedName("questions_answered")
    public Integer questionsAnswered;

    public double totalPoints;

    public int uiType;

    public double valueUSD;

    private boolean isQuestion() {

        // The null check comes first, so getType is never called on a missing mechanic; a mechanic
        // of type "survey" gives false.
        return getMechanic() != null && getMechanic().getType()
                                                     .equals("question");
    }

    public Integer getQuestions() {

        // Unlike TeamAction, this getter turns a missing count into 0 directly instead of going
        // through notNull.
        return questions != null ? questions : 0;
    }

    public Integer getQuestionsAnswered() {

        return questionsAnswered != null ? questionsAnswered : 0;
    }

    public double getTotalPoints() {

        return totalPoints;
    }

    public int getUiType() {

        return uiType;
    }

    public double getValueUSD() {

        return valueUSD;
    }

    public boolean isYesNoQuestion() {

        return isQuestion() && ((Question) getMechanic()).getAnswerType()
                                                         .equals("yes_no_question");
    }

    public void setQuestions(Integer questions) {

        this.questions = questions;
    }

    public void setQuestionsAnswered(Integer questionsAnswered) {

        this.questionsAnswered = questionsAnswered;
    }

    public void setTotalPoints(double totalPoints) {

        this.totalPoints = totalPoints;
    }

    public void setUiType(int uiType) {

        this.uiType = uiType;
    }

    public void setValueUSD(double valueUSD) {

        this.valueUSD = valueUSD;
    }

}
