/*
 * Facebook share callback for the redeem screen. On success it looks up the FacebookRedeemShare
 * network in the activity's mRedeemSuccessData. If the network is found, it marks it shared with
 * its action uuid and reward, logs the share, shows a progress dialog, and submits the action uuid
 * through the RewardSubmitPresenter's submitter. Otherwise it only marks the status under the key
 * itself with a zero reward. Cancel and error are only logged.
 */
package app.listeners;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import common.helpers.StringBuilders;
import app.submit.RewardSubmitPresenter;
import com.cyrenix.consumer.RedeemShareActivity;
import com.cyrenix.network.models.RedeemSuccessData;
import com.cyrenix.network.models.ShareNetwork;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class RedeemShareFacebookCallback implements FacebookCallback<Sharer.Result> {

    public final RedeemShareActivity activity;

    public RedeemShareFacebookCallback(final RedeemShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Sharer.Result result) {
        this.activity.logger.log(I, "onSuccess()");
        final RedeemSuccessData data = this.activity.mRedeemSuccessData;
        ShareNetwork network = null;
        // A null mRedeemSuccessData is handled the same way as a missing network.
        if (data != null) {
            network = data.getShareNetwork("FacebookRedeemShare");
        }
        if (network != null) {
            this.activity.updateSocialNetworkStatus(network.getActionUuid(), network.getReward(), true);
            RedeemShareActivity.logShareEvent(this.activity);
            this.activity.showProgressDialog(-1);

            final RewardSubmitPresenter presenter = this.activity.getRequestCanceller();
            // Submission runs only on the found-network path; the fallback branch neither submits
            // nor shows the dialog.
            presenter.submitter.submit(network.getActionUuid());
        } else {
            this.activity.updateSocialNetworkStatus("FacebookRedeemShare", 0.0, true);
        }
    }

    @Override
    public void onCancel() {
        this.activity.logger.log(I, "onCancel()");
    }

    @Override
    public void onError(final FacebookException error) {
        this.activity.logger.log(E, StringBuilders.newBuilder("onError() error: ").append(error.toString()).toString());
    }
}
