/*
 * Broadcast receiver for tweet composer results on the redeem screen. On upload success it follows
 * the same path as the Facebook callback under the TwitterRedeemShare key. A found network is
 * marked shared with its action uuid and reward, logged, and its uuid is submitted behind a
 * progress dialog. Otherwise the status is set with the key and a zero reward. Failure and cancel
 * are only logged, and any other action is ignored.
 */
package app.listeners;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.I;

import android.content.Context;
import android.content.Intent;

import app.submit.RewardSubmitPresenter;
import com.cyrenix.consumer.RedeemShareActivity;
import com.cyrenix.derived.BTTweetResultReceiver;
import com.cyrenix.network.models.RedeemSuccessData;
import com.cyrenix.network.models.ShareNetwork;

public class RedeemShareTweetReceiver extends BTTweetResultReceiver {

    public final RedeemShareActivity activity;

    public RedeemShareTweetReceiver(final RedeemShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.logger.log(I, "onReceive()");
        // Comparing from the constant side keeps a null action from throwing; such an intent falls
        // through all three branches.
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            final RedeemSuccessData data = this.activity.mRedeemSuccessData;
            ShareNetwork network = null;
            if (data != null) {
                network = data.getShareNetwork("TwitterRedeemShare");
            }
            if (network != null) {
                this.activity.updateSocialNetworkStatus(network.getActionUuid(), network.getReward(), true);
                RedeemShareActivity.logShareEvent(this.activity);
                this.activity.showProgressDialog(-1);

                final RewardSubmitPresenter presenter = this.activity.getRequestCanceller();
                presenter.submitter.submit(network.getActionUuid());
            } else {
                this.activity.updateSocialNetworkStatus("TwitterRedeemShare", 0.0, true);
            }
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            this.activity.logger.log(D, "FAILURE");
        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
            this.activity.logger.log(D, "CANCEL");
        }
    }
}
