/*
 * Completes the token refresh begun by ActionListener. With no error text it loads the same survey
 * again. A repeated UNAUTHENTICATED logs the user out, and other texts are shown as warnings.
 */
package app.survey;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class ActionRetryCallback implements TextCallback {
    public final ActionListener listener;

    public ActionRetryCallback(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        listener.fetcher.loadSurvey(listener.surveyId);
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (listener.fetcher.presenter.hasView())
                listener.fetcher.presenter.view.showWarning(errorMessage);
        }
    }
}
