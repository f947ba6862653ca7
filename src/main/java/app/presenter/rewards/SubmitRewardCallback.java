/*
 * Receives the result of a reward submit. A reward goes to showReward, and UNAUTHENTICATED starts
 * a token refresh whose result SubmitRetryCallback handles. ERROR_CONNECTION submits again while
 * the network is up, and any other error goes to showSubmitError. The stored data and id let
 * either path rerun the same submit.
 */
package app.presenter.rewards;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.ActionsManager;
import app.util.NetworkUtils;

public class SubmitRewardCallback implements ActionsManager.RefreshResultListener {
    public final RewardRequestHandler handler;
    public final String rewardData;
    public final String rewardId;

    public SubmitRewardCallback(RewardRequestHandler handler, String rewardData, String rewardId) {
        this.handler = handler;
        this.rewardData = rewardData;
        this.rewardId = rewardId;
    }

    @Override
    public void onError(String submitError) {
        // A null String in the switch would throw NullPointerException, so it becomes empty and
        // reaches default.
        if (submitError == null) {
            submitError = "";
        }
        switch (submitError) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new SubmitRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                // The handler builds a new SubmitRewardCallback for this submit, with the same two
                // values.
                if (NetworkUtils.isNetworkAvailable()) handler.submitReward(rewardData, rewardId);
                else {
                    if(handler.presenter.hasView()) handler.presenter.view.showSubmitError("ERROR_CONNECTION");
                }
                break;
            default:
                if(handler.presenter.hasView()) handler.presenter.view.showSubmitError(submitError);
        }
    }

    @Override
    public void onReward(RewardData rewardData) {
        if(handler.presenter.hasView()) handler.presenter.view.showReward(rewardData);
    }
}
