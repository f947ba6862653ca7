/*
 * Receives the result of loading one survey action. A loaded action goes to the view, and
 * UNAUTHENTICATED refreshes the token through ActionRetryCallback. ERROR_CONNECTION reloads the
 * survey while a network is reported. Any other error is shown as a warning.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Action;

import app.location.ActionsManager;
import app.util.NetworkUtils;

@SuppressWarnings("WeakerAccess")
public class ActionListener implements ActionsManager.ActionCallback {
    public final SurveyFetcher fetcher;
    public final String surveyId;

    public ActionListener(SurveyFetcher fetcher, String surveyId) {
        this.fetcher = fetcher;
        this.surveyId = surveyId;
    }

    @Override
    public void onActionLoaded(Action action) {
        if (fetcher.presenter.hasView()) {
            fetcher.presenter.view.showAction(action);
        }
    }

    @Override
    public void onActionError(String errorMessage) {
        if (errorMessage == null) {
            // Null becomes empty text so the switch can run; the empty text ends in the default
            // warning.
            errorMessage = "";
        }

        switch (errorMessage) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new ActionRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                // There is no retried flag here. Each reload creates a new ActionListener for the
                // same surveyId, so the check runs again on every connection error.
                if (NetworkUtils.isNetworkAvailable()) {
                    fetcher.loadSurvey(surveyId);
                } else {
                    if (fetcher.presenter.hasView())
                        fetcher.presenter.view.showWarning(errorMessage);
                }
                break;
            default:
                if (fetcher.presenter.hasView())
                    fetcher.presenter.view.showWarning(errorMessage);
                break;
        }
    }
}
