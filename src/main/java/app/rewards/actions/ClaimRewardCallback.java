/*
 * Handles the reply to a claim request. Progress updates set the view's loading state. Errors
 * follow the shared policy: a session refresh on UNAUTHENTICATED, a repeated claim on
 * ERROR_CONNECTION when a network is available, and onClaimError otherwise.
 */
package app.rewards.actions;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.util.NetworkUtils;

public class ClaimRewardCallback implements ActionsManager.SkipCallback {

    public final String action_id;
    public final ActionController controller;

    public ClaimRewardCallback(ActionController controller, String action_id) {
        this.controller = controller;
        this.action_id = action_id;
    }

    @Override
    public void onError(String error) {
        // Null is mapped to the empty string so the switch does not throw; it is then reported as
        // an empty claim error.
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                // Refresh the session, then retry the request
                SessionManager.refreshToken(new RetryClaimRewardSession(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    controller.claimReward(action_id);
                } else {
                    if (controller.presenter.hasView()) {
                        // The literal code is sent here, which equals error in this branch.
                        controller.presenter.view.onClaimError("ERROR_CONNECTION");
                    }
                }
                break;
            default:
                if (controller.presenter.hasView()) {
                    controller.presenter.view.onClaimError(error);
                }
                break;
        }
    }

    @Override
    public void onSkipped(boolean isClaiming, int status) {
        if (controller.presenter.hasView()) {
            controller.presenter.view.setLoading(isClaiming);
        }
    }
}
