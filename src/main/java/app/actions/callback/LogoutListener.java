/*
 * Receives the requestCopyData outcome for ActionHandler2.loadSettings. Success reports
 * onComplete, UNAUTHENTICATED starts a token refresh handled by LogoutCallback, and other errors
 * report onLoadError.
 */
package app.actions.callback;

import com.cyrenix.managers.SessionManager;

public class LogoutListener implements SessionManager.RequestCopyDataCallback {
    public final ActionHandler2 handler;

    public LogoutListener(ActionHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        if (handler.presenter.hasView()) handler.presenter.view.onComplete();
    }

    @Override
    public void onFailure(String errorMessage) {
        if ("UNAUTHENTICATED".equals(errorMessage)) SessionManager.refreshToken(new LogoutCallback(this));
        else if (handler.presenter.hasView()) handler.presenter.view.onLoadError(errorMessage);
    }
}
