/*
 * Handles the reply to sending a survey's answers. A reward goes to the view, and UNAUTHENTICATED
 * refreshes the token through CompleteRetryCallback. ERROR_CONNECTION resends the same answers
 * while a network is reported. Other errors appear through showSurveyError.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Survey;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.ActionsManager;
import app.util.NetworkUtils;

@SuppressWarnings("WeakerAccess")
public class CompleteListener implements ActionsManager.SubmitCallback {
    public final SurveyFetcher fetcher;
    public final String surveyId;
    /**
     * Kept together with surveyId so that a refresh or a reconnect can resend exactly the answers
     * that failed.
     */
    public final Survey survey;

    public CompleteListener(SurveyFetcher fetcher, String surveyId, Survey survey) {
        this.fetcher = fetcher;
        this.surveyId = surveyId;
        this.survey = survey;
    }

    @Override
    public void onError(String errorMessage) {
        if (errorMessage == null) {
            // Null becomes empty text so the string switch does not throw; the empty text then
            // goes to showSurveyError.
            errorMessage = "";
        }

        switch (errorMessage) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new CompleteRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    // Each resend goes through completeSurvey, which attaches a new
                    // CompleteListener, so this class counts no attempts.
                    fetcher.completeSurvey(surveyId, survey);
                } else {
                    if (fetcher.presenter.hasView())
                        fetcher.presenter.view.showSurveyError(errorMessage);
                }
                break;
            default:
                if (fetcher.presenter.hasView())
                    fetcher.presenter.view.showSurveyError(errorMessage);
                break;
        }
    }

    @Override
    public void onReward(RewardData result) {
        if (fetcher.presenter.hasView()) {
            fetcher.presenter.view.showReward(result);
        }
    }
}
