/*
 * Calls RedeemManager for the redeem screen and reports back through a RedeemViewContract.
 * redeemPoints sends one redeem request and leaves its failures to RedeemCallback. retryRedeem
 * loads the redeem options and handles its own retries: it refreshes the token on UNAUTHENTICATED
 * and reloads once on a connection error while the network is available.
 */
package app.rewards.redeem;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.RedeemOptionsData;

import app.core.AppConstants;
import app.location.RedeemManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class RedeemPresenter implements RedeemActions, AppConstants {
    public RedeemViewContract view;

    public RedeemPresenter(RedeemViewContract redeemViewContract) {
        this.view = redeemViewContract;
    }

    @Override
    public void redeemPoints(long amount, boolean confirmed) {
        // A new RedeemCallback for each call captures amount and confirmed, which
        // RedeemRetryCallback needs to replay this exact request.
        RedeemManager.redeem(amount, confirmed, 0, new RedeemCallback(this, amount, confirmed));
    }

    @Override
    public void retryRedeem() {
        RedeemManager.getRedeemOptions(new RedeemManager.RedeemOptionsCallback() {
            // Belongs to this anonymous callback only; the token refresh path calls retryRedeem
            // again, which creates a new callback with the flag unset.
            private boolean retried;

            @Override
            public void onGetRedeemOptionsData(RedeemOptionsData data) {
                RedeemPresenter.this.view.showOptions(data);
            }

            @Override
            public void onFailure(String error) {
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
                    SessionManager.refreshToken(new TextCallback() {
                        @Override
                        public void onEmpty() {
                            // Calls retryRedeem rather than reusing this callback, so the options
                            // load starts over.
                            RedeemPresenter.this.retryRedeem();
                        }

                        @Override
                        public void onText(String refreshError) {
                            if (refreshError.equals("UNAUTHENTICATED")) {
                                SessionManager.logOut();
                            } else {
                                RedeemPresenter.this.view.showError(refreshError);
                            }
                        }
                    });
                } else if (c != 1) {
                    RedeemPresenter.this.view.showError(error);
                } else if (NetworkUtils.isNetworkAvailable() && !retried) {
                    retried = true;
                    // Passes this, so the retried flag stays set and a second connection failure
                    // reaches showError.
                    RedeemManager.getRedeemOptions(this);
                } else {
                    RedeemPresenter.this.view.showError(error);
                }
            }
        });
    }
}
