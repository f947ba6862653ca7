/*
 * Runs after the token refresh begun by CompleteListener. With no error text it sends the same
 * survey answers again. A repeated UNAUTHENTICATED logs the user out, and other texts go to
 * showSurveyError.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class CompleteRetryCallback implements TextCallback {
    public final CompleteListener listener;

    public CompleteRetryCallback(CompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        listener.fetcher.completeSurvey(listener.surveyId, listener.survey);
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (listener.fetcher.presenter.hasView())
                listener.fetcher.presenter.view.showSurveyError(errorMessage);
        }
    }
}
