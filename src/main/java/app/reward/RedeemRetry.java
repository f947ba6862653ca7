/*
 * Runs after SessionManager.refreshToken, which RedeemCallback starts on an "UNAUTHENTICATED"
 * failure, and reaches the loader, id and amount through the stored RedeemCallback.
 */
package app.reward;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

/**
 * Retries the redeem request once the token has been refreshed.
 */
public class RedeemRetry implements TextCallback {

    public final RedeemCallback callback;

    public RedeemRetry(RedeemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        // Sends a fresh redeem with the original id and amount, under a new RedeemCallback.
        callback.loader.redeem(callback.id, callback.amount);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else if (callback.loader.presenter.hasView()) {
            callback.loader.presenter.view.onRedeemError2(text);
        }
    }
}
