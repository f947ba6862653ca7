package app.actions.callback;

import com.cyrenix.managers.SessionManager;

/**
 * Holds the handler so a retry can call loadSettings again.
 */
public class LogoutListener implements SessionManager.RequestCopyDataCallback {
    public final ActionHandler2 handler;

    public LogoutListener(ActionHandler2 handler) {
        this.handler = handler;
    }
}
