/*
 * Holds the RewardView and a RewardLoader built with this presenter, so the loader's callbacks
 * reach the view through presenter.view after checking presenter.hasView(). The RewardView methods
 * here forward each result to the view only while hasView() is true.
 */
package app.reward;

import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.RedeemSuccessData;

import app.core.AppConstants;
import app.presenter.core.BasePresenter;

/**
 * This presenter passes the redeem and bucket reward results to the {@link RewardView}
 */
public class RewardPresenter extends BasePresenter<RewardView>
        implements RewardView, AppConstants {

    public RewardLoader loader;

    public RewardPresenter(RewardView view) {
        this.view = view;
        // The loader keeps this presenter as its only link back to the view.
        loader = new RewardLoader(this);
    }

    // redeem

    @Override
    public void onRedeemSuccess3(RedeemSuccessData redeemSuccessData) {
        if (hasView()) {
            view.onRedeemSuccess3(redeemSuccessData);
        }
    }

    @Override
    public void onRedeemError2(String error) {
        if (hasView()) {
            view.onRedeemError2(error);
        }
    }

    // bucket reward

    @Override
    public void onBucketError(String error) {
        if (hasView()) {
            view.onBucketError(error);
        }
    }

    @Override
    public void onBucketReward(BucketReward bucketReward) {
        if (hasView()) {
            view.onBucketReward(bucketReward);
        }
    }

}
