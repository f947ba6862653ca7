/*
 * Receives the updateSetting result for one submitAction call and keeps the action id and handler
 * values so the request can be sent again. Success goes to onRewardLoaded. UNAUTHENTICATED hands
 * off to SubmitRetryListener, which resubmits through the handler once the token is refreshed.
 * Connection errors are retried in place.
 */
package app.actions.callback;

import app.util.NetworkUtils;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class SubmitListener implements SessionManager.UpdateSettingCallback {
    public final ActionHandler2 handler;
    public final String first;
    public final String second;
    /**
     * Set on the first connection retry. That retry passes this same object, so a second
     * connection error is reported. A retry after a token refresh builds a new SubmitListener,
     * which starts with the flag cleared.
     */
    private boolean connectionRetried;

    public SubmitListener(ActionHandler2 handler, String firstVal, String second) {
        this.handler = handler;
        this.first = firstVal;
        this.second = second;
    }

    @Override
    public void onFailure(final String errorMessage) {
        String error = errorMessage == null ? "" : errorMessage;
        switch (error) {
            case "UNAUTHENTICATED":
                // Refresh the token, then retry the submission.
                SessionManager.refreshToken(new SubmitRetryListener(this));
                break;

            case "ERROR_CONNECTION":
                // Retries once while the network is up, otherwise the connection error is
                // reported.
                if (NetworkUtils.isNetworkAvailable() && !connectionRetried) {
                    connectionRetried = true;
                    SessionManager.updateSetting(first, second, this);
                } else {
                    if (handler.presenter.hasView()) {
                        handler.presenter.view.onSubmitError(error);
                    }
                }
                break;

            default:
                if (handler.presenter.hasView())
                    handler.presenter.view.onSubmitError(error);
                break;
        }
    }

    @Override
    public void onSuccess(RewardData rewardData) {
        if (handler.presenter.hasView())
            handler.presenter.view.onRewardLoaded(rewardData);
    }
}
