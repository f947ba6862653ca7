package app.presenter.rewards;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.util.NetworkUtils;

/**
 * The callback used to handle the result of a reward claim.
 */
public class ClaimRewardCallback implements ActionsManager.AuthResultCallback {
    public final RewardRequestHandler handler;
    public final String rewardId;
    private boolean retried;

    public ClaimRewardCallback(RewardRequestHandler handler, String rewardId) {
        this.handler = handler;
        this.rewardId = rewardId;
    }

    /**
     * Null becomes empty so the String switch cannot throw. UNAUTHENTICATED refreshes the token,
     * and ERROR_CONNECTION retries once while online.
     */
    @Override
    public void onError(String authError) {
        if (authError == null) {
            authError = "";
        }
        switch (authError) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new ClaimRetryCallback(this));
                break;
            case "ERROR_CONNECTION":
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    ActionsManager.initYodlee(rewardId, true, this);
                } else {
                    // The literal code passed here equals authError in this branch.
                    if(handler.presenter.hasView()) handler.presenter.view.showClaimError("ERROR_CONNECTION");
                }
                break;
            default:
                if(handler.presenter.hasView()) handler.presenter.view.showClaimError(authError);
        }
    }

    /**
     * The init response goes to showRewardError, which is the view's success path.
     */
    @Override
    public void onSuccess(String rewardError) {
        if(handler.presenter.hasView()) handler.presenter.view.showRewardError(rewardError);
    }
}
