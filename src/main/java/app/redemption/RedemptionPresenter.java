/*
 * Presenter that creates a RedemptionFetcher bound to itself and forwards each RedemptionView
 * callback to its own view only when hasView() is true. The fetcher skips these methods and calls
 * presenter.view directly.
 */
package app.redemption;

import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.verify.RedemptionRules;
import com.cyrenix.network.models.verify.VerifyData;

import app.core.AppConstants;
import app.presenter.core.BasePresenter;

public class RedemptionPresenter extends BasePresenter<RedemptionView> implements RedemptionView, AppConstants {

    public RedemptionFetcher fetcher;

    public RedemptionPresenter(RedemptionView view) {
        this.view = view;
        // The fetcher checks presenter.hasView() when each response arrives, not when the request
        // starts.
        this.fetcher = new RedemptionFetcher(this);
    }

    @Override
    public void onError(String message) {
        if (hasView()) view.onError(message);
    }

    @Override
    public void onRules(RedemptionRules rules) {
        if (hasView()) view.onRules(rules);
    }

    @Override
    public void onRulesError(String message) {
        if (hasView()) view.onRulesError(message);
    }

    @Override
    public void onVerified(VerifyData data) {
        if (hasView()) view.onVerified(data);
    }

    @Override
    public void onVerifyError(String error) {
        if (hasView()) view.onVerifyError(error);
    }

    @Override
    public void onBucketReward(BucketReward reward) {
        if (hasView()) view.onBucketReward(reward);
    }
}
