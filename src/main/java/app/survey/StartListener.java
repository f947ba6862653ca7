/*
 * Handles the reply to starting a survey, which SurveyFetcher sends as a skip request with
 * progress 0. The skip result sets the view's loading state. UNAUTHENTICATED refreshes the token
 * through StartRetryCallback, ERROR_CONNECTION restarts while a network is reported, and other
 * errors go to showFailure.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.util.NetworkUtils;

@SuppressWarnings("WeakerAccess")
public class StartListener implements ActionsManager.SkipCallback {
    public final SurveyFetcher fetcher;
    public final String surveyId;

    public StartListener(SurveyFetcher fetcher, String surveyId) {
        this.fetcher = fetcher;
        this.surveyId = surveyId;
    }

    @Override
    public void onError(String errorMessage) {
        if (errorMessage == null) {
            // Null becomes empty text so the switch runs; the empty text ends in showFailure.
            errorMessage = "";
        }

        switch (errorMessage) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new StartRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    fetcher.startSurvey(surveyId);
                } else {
                    if (fetcher.presenter.hasView())
                        fetcher.presenter.view.showFailure("ERROR_CONNECTION");
                }
                break;
            default:
                if (fetcher.presenter.hasView())
                    fetcher.presenter.view.showFailure(errorMessage);
                break;
        }
    }

    @Override
    public void onSkipped(boolean loading, int progress) {
        if (fetcher.presenter.hasView())
            fetcher.presenter.view.setLoading(loading);
    }
}
