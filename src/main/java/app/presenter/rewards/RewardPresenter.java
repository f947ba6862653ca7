/*
 * Works like the account presenter. claimReward and submitReward go to requestHandler, and the
 * four view methods reach the attached view only when hasView() is true. The reward callbacks call
 * presenter.view directly instead of these wrappers.
 */
package app.presenter.rewards;

import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class RewardPresenter extends BasePresenter<RewardView>
        implements RewardActions, RewardView {

    /**
     * Public and typed by the interface, so another RewardActions can replace the default
     * RewardRequestHandler.
     */
    public RewardActions requestHandler;

    public RewardPresenter(RewardView view) {
        this.view = view;
        requestHandler = new RewardRequestHandler(this);
    }

    @Override
    public void claimReward(String id) {
        requestHandler.claimReward(id);
    }

    @Override
    public void submitReward(String id, String data) {
        requestHandler.submitReward(id, data);
    }

    @Override
    public void showSubmitError(String submitError) {
        if(hasView()) view.showSubmitError(submitError);
    }

    @Override
    public void showClaimError(String claimError) {
        if(hasView()) view.showClaimError(claimError);
    }

    @Override
    public void showRewardError(String rewardError) {
        if(hasView()) view.showRewardError(rewardError);
    }

    @Override
    public void showReward(RewardData rewardData) {
        if(hasView()) view.showReward(rewardData);
    }
}
