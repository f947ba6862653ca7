package app.reward;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.BucketReward;

import app.core.AppConstants;
import app.location.RedeemManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * This loader sends the reward requests and passes the results back to the presenter.
 */
public class RewardLoader implements AppConstants {

    /**
     * Callbacks call presenter.view directly and check hasView first, since the view may be
     * detached by then.
     */
    public RewardPresenter presenter;

    public RewardLoader(RewardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This sends the request to get the bucket reward
     */
    public void loadBuckets() {
        loadBuckets(true);
    }

    private void loadBuckets(final boolean retryOnConnectionError) {
        // "UNAUTHENTICATED" refreshes the token, "ERROR_CONNECTION" retries once while the network
        // is available, and other keys go to the view.
        SessionManager.BucketRewardCallback callback = new SessionManager.BucketRewardCallback() {
            @Override
            public void onSuccess(BucketReward bucketReward) {
                if (presenter.hasView()) {
                    presenter.view.onBucketReward(bucketReward);
                }
            }

            @Override
            public void onFailure(String error) {
                switch (error) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // A refresh with no text counts as success, so the bucket request
                                // is sent again.
                                loadBuckets();
                            }

                            @Override
                            public void onText(String text) {
                                // A refresh that fails with "UNAUTHENTICATED" logs out instead of
                                // retrying.
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else if (presenter.hasView()) {
                                    presenter.view.onBucketError(text);
                                }
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        // This retries once while the network reports available; otherwise the
                        // view gets "ERROR_CONNECTION".
                        if (retryOnConnectionError && NetworkUtils.isNetworkAvailable()) {
                            loadBuckets(false);
                        } else if (presenter.hasView()) {
                            presenter.view.onBucketError("ERROR_CONNECTION");
                        }
                        break;
                    default:
                        if (presenter.hasView()) {
                            presenter.view.onBucketError(error);
                        }
                        break;
                }
            }
        };
        SessionManager.getBucketReward(callback);
    }

    /**
     * This sends the request to redeem a reward item
     *
     * @param rewardId this is the id of the reward item to redeem
     * @param amount   this is the amount to redeem
     */
    public void redeem(long rewardId, int amount) {
        // RedeemCallback keeps rewardId and amount so a retry resends the same redeem, each time
        // with a new callback.
        RedeemManager.redeem(rewardId, false, amount,
                new RedeemCallback(this, rewardId, amount));
    }

}
