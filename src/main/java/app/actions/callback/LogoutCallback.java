/*
 * Handles the result of the token refresh that LogoutListener starts. An empty result runs
 * loadSettings again, UNAUTHENTICATED logs the user out, and any other text goes to the view as a
 * load error.
 */
package app.actions.callback;

import app.survey.question.TextCallback;

import com.cyrenix.managers.SessionManager;

public class LogoutCallback implements TextCallback {
    public final LogoutListener listener;

    public LogoutCallback(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        // Token refreshed: retry the request.
        listener.handler.loadSettings();
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED"))
            SessionManager.logOut();
        else {
            if (listener.handler.presenter.hasView())
                listener.handler.presenter.view.onLoadError(errorMessage);
        }

    }
}
