package app.reward;

import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.RedeemSuccessData;

/**
 * This is the view interface for receiving the results of the redeem and
 * bucket reward requests.
 */
public interface RewardView {

    // redeem
    void onRedeemSuccess3(RedeemSuccessData data);

    /**
     * The error is a server key, "ERROR_CONNECTION" when offline, or the token-refresh text.
     */
    void onRedeemError2(String error);

    // bucket reward

    void onBucketError(String error);

    void onBucketReward(BucketReward bucketReward);

}
