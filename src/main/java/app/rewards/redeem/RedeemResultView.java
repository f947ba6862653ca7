/*
 * What the redeem screen displays: a successful redemption, a redeem failure, a general error, or
 * the loaded redeem options.
 */
package app.rewards.redeem;

import com.cyrenix.network.models.RedeemOptionsData;
import com.cyrenix.network.models.RedeemSuccessData;

public interface RedeemResultView {
    void showRedeemSuccess(RedeemSuccessData redeemSuccessData);

    void showError(String error);

    void showOptions(RedeemOptionsData redeemOptionsData);

    void showRedeemFailure(String error);
}
