/*
 * Holds a survey mechanic: its title, its question list and the answers collected so far, kept in
 * order in answeredQuestions. setQuestions keeps numberOfQuestions in step with the list, and
 * getNumberOfQuestions prefers the live list size over that stored count. addAnsweredQuestion
 * appends answers, and updateAnsweredQuestion later swaps them in place by matching on position,
 * so the list order is preserved. getType reports "survey", and TeamAction.getMechanicType passes
 * that value on when a Survey is its mechanic.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;

import app.survey.model.SurveyAnswer;

import java.util.ArrayList;

public class Survey extends Mechanic {

    public String title;

    public ArrayList<Question> questions = new ArrayList<>();

    public int numberOfQuestions = 0;

    public ArrayList<SurveyAnswer> answeredQuestions = new ArrayList<>();

    public int lastSavedQuestion = 0;

    public void addAnsweredQuestion(SurveyAnswer surveyAnswer) {

        answeredQuestions.add(surveyAnswer);
    }

    public SurveyAnswer getAnswer(int index) {

        return answeredQuestions.get(index);
    }

    public ArrayList<SurveyAnswer> getAnsweredQuestions() {

        return answeredQuestions;
    }

    public int getLastSavedQuestion() {

        return lastSavedQuestion;
    }

    public int getNumberOfQuestions() {

        // The stored count only matters once questions is null. With the default empty list,
        // setNumberOfQuestions(7) still leaves this returning 0.
        return questions != null ? questions.size() : numberOfQuestions;
    }

    public Question getQuestion(int index) {

        return questions.get(index);
    }

    public ArrayList<Question> getQuestions() {

        return notNull(questions);
    }

    public String getTitle() {

        return notNull(title);
    }

    @Override
    public String getTitleOrText() {

        return notNull(title);
    }

    @Override
    public String getType() {

        return "survey";
    }

    /**
     * Got valid answers.
     *
     * @return Int.
     */
    public int getValidAnsweredQuestions() {

        int count = 0;

        for (SurveyAnswer answer : answeredQuestions) {
            count += answer.hasAnswers() ? 1 : 0;
        }

        return count;
    }

    public boolean hasQuestions() {

        // Expects questions to be non-null; the field starts as an empty list.
        return !questions.isEmpty();
    }

    public void setAnsweredQuestions(ArrayList<SurveyAnswer> surveyAnswers) {

        answeredQuestions = surveyAnswers;
    }

    public void setLastSavedQuestion(int i) {

        lastSavedQuestion = i;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {

        this.numberOfQuestions = numberOfQuestions;
    }

    public void setQuestions(ArrayList<Question> questions) {

        this.questions = questions;
        setNumberOfQuestions(questions != null ? questions.size() : 0);
    }

    public void setTitle(String title) {

        this.title = title;
    }

    /**
     * Replaces the answered question that has the same position.
     * If no answered question matches, nothing is added.
     *
     * @param answeredQuestion SurveyAnswer obj.
     */
    public void updateAnsweredQuestion(SurveyAnswer answeredQuestion) {

        // After the loop, i is the index of the first answer whose position equals the new one's,
        // or the list size when none does.
        int i = 0;

        // Keeps iterating until it finds a match.
        for (SurveyAnswer answer : answeredQuestions) {
            if (answer.notNull(answer.position)
                      .equals(answeredQuestion.notNull(answeredQuestion.position))) {
                break;
            }

            i++;
        }

        // If valid index was found, remove old and replace.
        if (BTUtils.isValidIndex(answeredQuestions, i)) {
            // Removing and then inserting at the same index keeps every other answer in its place.
            // For positions 1, 2, 3 and a new answer at position 2, i is 1 and only that slot
            // changes.
            answeredQuestions.remove(i);
            answeredQuestions.add(i, answeredQuestion);
        }
    }
}
