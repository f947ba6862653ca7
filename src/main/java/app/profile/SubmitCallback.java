/*
 * Finishes one action submit from ProfileSessionManager. On success, action, payload and the
 * reward go to onActionRewarded; failures end in onActionError unless a retry applies. Action and
 * payload are kept so that every retry resends the same request.
 */
package app.profile;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.util.NetworkUtils;

public class SubmitCallback implements SessionManager.UpdateUserCallback {
    public final ProfileSessionManager manager;
    public final String action;
    public final String payload;
    /**
     * False until the first connection retry and never reset. It is shared with resubmits from
     * RetryCallback, so at most one connection retry happens per instance.
     */
    private boolean retried;

    public SubmitCallback(ProfileSessionManager profileSessionManager, String action, String payload) {
        manager = profileSessionManager;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void onSuccess(RewardData rewardData) {
        if (manager.presenter.hasView()) {
            manager.presenter.view.onActionRewarded(action, payload, rewardData);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (msg == null) {
            msg = "";
        }
        switch (msg) {
            case "ERROR_CONNECTION":
                // Resubmits once, straight to updateUserInfo, past submitAction's 500 ms check.
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    SessionManager.updateUserInfo(action, payload, this);
                } else {
                    if (manager.presenter.hasView()) {
                        manager.presenter.view.onActionError(msg, action);
                    }
                }
                break;
            case "UNAUTHENTICATED":
                // Each unauthenticated failure starts a new token refresh, and its RetryCallback
                // resubmits through this same instance.
                SessionManager.refreshToken(new RetryCallback(this));
                break;
            default:
                if (manager.presenter.hasView()) {
                    manager.presenter.view.onActionError(msg, action);
                }
                break;
        }
    }
}
