/*
 * Survey operations keyed by surveyId. The two that take a Survey carry its answers, either to
 * save progress or to complete the survey.
 */
package app.survey;

import com.cyrenix.network.models.Survey;

@SuppressWarnings("WeakerAccess")
public interface SurveyActions {
    void loadSurvey(String surveyId);
    void submitSurvey(String surveyId, Survey survey);
    void startSurvey(String surveyId);
    void completeSurvey(String surveyId, Survey survey);
}
