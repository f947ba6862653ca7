/*
 * Handles the reply to saving survey answers. Saved progress goes to the view, and UNAUTHENTICATED
 * refreshes the token through SurveyRetryCallback. Any other error, ERROR_CONNECTION included, is
 * shown through showError without a repeat.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Survey;
import com.cyrenix.network.models.SurveyProgressData;

import app.location.ActionsManager;

@SuppressWarnings("WeakerAccess")
public class SurveyRequest implements ActionsManager.SurveySaveCallback {
    public final SurveyFetcher fetcher;
    public final String surveyId;
    public final Survey survey;

    public SurveyRequest(SurveyFetcher fetcher, String surveyId, Survey survey) {
        this.fetcher = fetcher;
        this.surveyId = surveyId;
        this.survey = survey;
    }

    @Override
    public void onError(String errorMessage) {
        // The constant is written first, so a null error skips the refresh and reaches showError
        // as null.
        if ("UNAUTHENTICATED".equals(errorMessage)) {
            SessionManager.refreshToken(new SurveyRetryCallback(this));
        } else if (fetcher.presenter.hasView()) {
            fetcher.presenter.view.showError(errorMessage);
        }
    }

    @Override
    public void onProgressSaved(SurveyProgressData data) {
        if (fetcher.presenter.hasView()) fetcher.presenter.view.showProgress(data);
    }
}
