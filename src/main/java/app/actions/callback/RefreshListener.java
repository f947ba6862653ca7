/*
 * Delivers the getSettings result for refreshSession to the view as onSettingsLoaded, or sends a
 * failure either to a token refresh or to onRefreshError.
 */
package app.actions.callback;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Settings;

public class RefreshListener implements SessionManager.GetSettingsCallback {
    public final ActionHandler2 handler;

    public RefreshListener(ActionHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(String errorMessage) {

        // Null becomes empty text because a switch on a null String throws NullPointerException;
        // the empty string then reaches the view through the default branch.
        errorMessage = errorMessage == null ? "" : errorMessage;
        switch (errorMessage) {
            case "UNAUTHENTICATED":
                // Refresh the token, then retry.
                SessionManager.refreshToken(new RefreshCallback(this));
                break;

            default:
                if (handler.presenter.hasView())
                    handler.presenter.view.onRefreshError(errorMessage);
                break;
        }
    }

    @Override
    public void onSuccess(Settings settings) {
        if (handler.presenter.hasView())
            handler.presenter.view.onSettingsLoaded(settings);
    }
}
