/*
 * Receives the result of one RedeemManager.redeem call and keeps its amount and confirmed flag so
 * the same request can be replayed after a token refresh. Success goes straight to the presenter's
 * view; an UNAUTHENTICATED failure starts a refresh through RedeemRetryCallback, and every other
 * failure, connection errors included, is shown with showRedeemFailure.
 */
package app.rewards.redeem;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.RedeemSuccessData;

import app.location.RedeemManager;

public class RedeemCallback implements RedeemManager.RedeemCallback {
    public final RedeemPresenter presenter;
    public final long amount;
    public final boolean confirmed;

    public RedeemCallback(RedeemPresenter redeemPresenter, long amount, boolean confirmed) {
        this.presenter = redeemPresenter;
        this.amount = amount;
        this.confirmed = confirmed;
    }

    @Override
    public void onRedeemSuccess(RedeemSuccessData redeemSuccessData) {
        // presenter.view is the RedeemViewContract, which RedeemScreen supplies as itself, so its
        // showRedeemSuccess still checks hasView().
        this.presenter.view.showRedeemSuccess(redeemSuccessData);
    }

    @Override
    public void onRedeemFailure(String error) {
        if (error == null) {
            error = "";
        }
        // String switch on the error code: 0 = "UNAUTHENTICATED", 1 = "ERROR_CONNECTION", -1 = anything else
        int c = -1;
        int hashCode = error.hashCode();
        if (hashCode != -849706474) {
            if (hashCode == 780543381 && error.equals("ERROR_CONNECTION")) {
                c = 1;
            }
        } else if (error.equals("UNAUTHENTICATED")) {
            c = 0;
        }
        if (c == 0) {
            SessionManager.refreshToken(new RedeemRetryCallback(this));
        } else {
            this.presenter.view.showRedeemFailure(error);
        }
    }
}
