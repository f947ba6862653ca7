/*
 * Screen callbacks for reward results, reached through RewardPresenter or directly from the reward
 * callbacks.
 */
package app.presenter.rewards;

import com.cyrenix.network.models.actionssubmit.RewardData;

public interface RewardView {
    void showSubmitError(String submitError);
    void showClaimError(String claimError);
    void showRewardError(String rewardError);
    void showReward(RewardData rewardData);
}
