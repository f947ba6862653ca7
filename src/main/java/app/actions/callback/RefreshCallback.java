/*
 * Handles the token refresh that RefreshListener starts. An empty result runs refreshSession
 * again, which builds a new RefreshListener. UNAUTHENTICATED logs out, and other text is reported
 * as a refresh error.
 */
package app.actions.callback;

import app.survey.question.TextCallback;

import com.cyrenix.managers.SessionManager;

public class RefreshCallback implements TextCallback {
    public final RefreshListener listener;

    public RefreshCallback(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        // Token refreshed: retry the request.
        listener.handler.refreshSession();
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED"))
            SessionManager.logOut();
        else {
            if (listener.handler.presenter.hasView())
                listener.handler.presenter.view.onRefreshError(errorMessage);
        }
    }
}
