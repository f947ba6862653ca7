/*
 * Sits between the reward view and a RewardSource built in the constructor. recordReward and
 * recordKey pass unchanged to rewardSource, while the four view callbacks reach the inherited view
 * only when hasView() is true.
 */
package app.rewards;

import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class RewardPresenter extends BasePresenter<RewardViewCallbacks> implements RewardCallbacks, RewardViewCallbacks {

    /**
     * Public and typed as RewardCallbacks, so any implementation can replace the RewardSource
     * after construction.
     */
    public RewardCallbacks rewardSource;
    public RewardPresenter(RewardViewCallbacks rvc) {
        view = rvc;
        rewardSource = new RewardSource(this);
    }

    @Override
    public void onRewardGranted(RewardData rewardData) {
        if(hasView()) view.onRewardGranted(rewardData);
    }

    @Override
    public void onRewardError(String message) {
        if(hasView()) view.onRewardError(message);
    }
    @Override
    public void onRewardMessage(String message) {
        if(hasView()) view.onRewardMessage(message);
    }
    @Override
    public void onRewardDone() {
        if(hasView()) view.onRewardDone();
    }

    @Override
    public void recordReward(String title, String message, int points) {
        rewardSource.recordReward(title, message, points);
    }

    @Override
    public void recordKey(String title, String message) {
        rewardSource.recordKey(title, message);
    }


}
