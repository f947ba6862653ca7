/*
 * Follows the token refresh begun by SurveyRequest. With no error text it submits the same answers
 * again. A repeated UNAUTHENTICATED logs the user out, and other texts go to the view's showError.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class SurveyRetryCallback implements TextCallback {
    public final SurveyRequest callback;

    public SurveyRetryCallback(SurveyRequest callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.fetcher.submitSurvey(callback.surveyId, callback.survey);
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.fetcher.presenter.hasView())
                callback.fetcher.presenter.view.showError(errorMessage);
        }
    }
}
