/*
 * Turns each survey operation into one ActionsManager request and attaches a new listener. The
 * listener keeps the fetcher and the request arguments, so it can repeat the same call after a
 * token refresh or a lost connection.
 */
package app.survey;

import com.cyrenix.network.models.Survey;

import app.core.AppConstants;
import app.location.ActionsManager;

@SuppressWarnings("WeakerAccess")
public class SurveyFetcher implements SurveyActions, AppConstants {
    public SurveyPresenter presenter;

    public SurveyFetcher(SurveyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void submitSurvey(String surveyId, Survey survey) {
        ActionsManager.saveAnswer(surveyId, survey, new SurveyRequest(this, surveyId, survey));
    }

    @Override
    public void startSurvey(String surveyId) {
        // Starting is sent as a skip request with progress 0; StartListener handles the reply.
        ActionsManager.skipAction(surveyId, 0, new StartListener(this, surveyId));
    }

    @Override
    public void loadSurvey(String surveyId) {
        ActionsManager.getAction(surveyId, new ActionListener(this, surveyId));
    }

    @Override
    public void completeSurvey(String surveyId, Survey survey) {
        ActionsManager.sendSurveyAnswers(surveyId, survey, new CompleteListener(this, surveyId, survey));
    }
}
