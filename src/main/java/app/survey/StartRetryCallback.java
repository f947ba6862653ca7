/*
 * Follows the token refresh begun by StartListener. With no error text it starts the same survey
 * again. A repeated UNAUTHENTICATED logs the user out, and other texts are shown through
 * showFailure.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class StartRetryCallback implements TextCallback {
    public final StartListener listener;

    public StartRetryCallback(StartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        listener.fetcher.startSurvey(listener.surveyId);
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (listener.fetcher.presenter.hasView())
                listener.fetcher.presenter.view.showFailure(errorMessage);
        }
    }
}
