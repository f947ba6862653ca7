package app.survey;

import com.cyrenix.network.models.Survey;

import app.location.ActionsManager;

/**
 * Keeps the submit arguments so SurveyRetryCallback can repeat submitSurvey with the same id and
 * survey.
 */
@SuppressWarnings("WeakerAccess")
public class SurveyRequest implements ActionsManager.SaveAnswerCallback {
    public final SurveyFetcher fetcher;
    public final String surveyId;
    public final Survey survey;

    public SurveyRequest(SurveyFetcher fetcher, String surveyId, Survey survey) {
        this.fetcher = fetcher;
        this.surveyId = surveyId;
        this.survey = survey;
    }
}
