/*
 * Callbacks for the redemption flow: rules, verification and bucket-reward results, each failure
 * given as a string, with bucket-reward failures arriving through onError.
 */
package app.redemption;

import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.verify.RedemptionRules;
import com.cyrenix.network.models.verify.VerifyData;

public interface RedemptionView {

    void onRules(RedemptionRules rules);

    void onRulesError(String message);

    void onVerified(VerifyData data);

    void onVerifyError(String error);

    void onError(String message);

    void onBucketReward(BucketReward reward);

}
