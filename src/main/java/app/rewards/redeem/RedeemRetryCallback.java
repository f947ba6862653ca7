/*
 * Receives the token refresh result for a redeem rejected as UNAUTHENTICATED: onEmpty replays
 * redeemPoints with the stored amount and confirmed flag, and onText logs out on another
 * UNAUTHENTICATED or shows the error as a redeem failure.
 */
package app.rewards.redeem;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RedeemRetryCallback implements TextCallback {
    public final RedeemCallback redeemCallback;

    public RedeemRetryCallback(RedeemCallback redeemCallback) {
        this.redeemCallback = redeemCallback;
    }

    @Override
    public void onEmpty() {
        RedeemCallback redeemCallback = this.redeemCallback;
        redeemCallback.presenter.redeemPoints(redeemCallback.amount, redeemCallback.confirmed);
    }

    @Override
    public void onText(String error) {
        if (error.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            this.redeemCallback.presenter.view.showRedeemFailure(error);
        }
    }
}
