/*
 * Delivers a loaded action to the view and applies the shared error policy to a failed load.
 * UNAUTHENTICATED refreshes the session through RetryFetchActionsSession. ERROR_CONNECTION reloads
 * the same action id when NetworkUtils reports a network. Everything else goes to onFetchError.
 */
package app.rewards.actions;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Action;

import app.location.ActionsManager;
import app.util.NetworkUtils;

public class FetchActionsCallback implements ActionsManager.ActionCallback {

    public final String action_id;
    public final ActionController controller;

    public FetchActionsCallback(ActionController controller, String action_id) {
        this.controller = controller;
        this.action_id = action_id;
    }

    @Override
    public void onActionLoaded(Action action) {
        if (controller.presenter.hasView()) {
            controller.presenter.view.onActionReceived(action);
        }
    }

    @Override
    public void onActionError(String error) {
        // Switching on a null String would throw NullPointerException, so null is replaced by the
        // empty string and ends up as onFetchError("").
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                // Refresh the session, then retry the request
                SessionManager.refreshToken(new RetryFetchActionsSession(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    // Each reload goes through the controller and so creates a new
                    // FetchActionsCallback for the same action id.
                    controller.loadActions(action_id);
                } else {
                    if (controller.presenter.hasView()) {
                        controller.presenter.view.onFetchError(error);
                    }
                }
                break;
            default:
                if (controller.presenter.hasView()) {
                    controller.presenter.view.onFetchError(error);
                }
                break;
        }
    }
}
