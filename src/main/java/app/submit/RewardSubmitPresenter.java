/*
 * Passes submit() to a RewardSubmitterImpl created with this presenter, which sends the title
 * through RedeemManager.shareRedeem with a SubmitCallback holding the title for a retry.
 * SubmitRetryCallback reports errors through presenter.view, while the methods here forward to the
 * view only when hasView() is true.
 */
package app.submit;

import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

/**
 * Use this presenter to submit a reward and get the results through the
 * {@link RewardSubmitView}
 */
public class RewardSubmitPresenter extends BasePresenter<RewardSubmitView>
        implements RewardSubmitter, RewardSubmitView {

    public RewardSubmitter submitter;

    public RewardSubmitPresenter(RewardSubmitView view) {
        this.view = view;
        submitter = new RewardSubmitterImpl(this);
    }

    @Override
    public void onSubmitError(String error) {
        if (hasView()) {
            view.onSubmitError(error);
        }
    }

    @Override
    public void submit(String title) {
        submitter.submit(title);
    }

    @Override
    public void onSubmitSuccess(RewardData rewardData) {
        if (hasView()) {
            view.onSubmitSuccess(rewardData);
        }
    }
}
