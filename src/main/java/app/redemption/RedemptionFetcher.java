/*
 * Runs three redemption requests for a RedemptionPresenter: raffle rules, redeem verification and
 * the bucket reward. Each result goes to the matching view callback only when presenter.hasView()
 * is true. All three handle UNAUTHENTICATED the same way: refresh the token, re-run the same
 * method on an empty reply, log out on a second UNAUTHENTICATED, and otherwise report the reply as
 * an error. Rules and verification retry a connection error for as long as a network is reported,
 * while the bucket reward retries it at most once. Other errors reach the view unchanged.
 */
package app.redemption;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.verify.RedemptionRules;
import com.cyrenix.network.models.verify.VerifyData;

import app.core.AppConstants;
import app.location.RafflesManager;
import app.location.RedeemManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class RedemptionFetcher implements AppConstants {

    public RedemptionPresenter presenter;

    public RedemptionFetcher(RedemptionPresenter presenter) {
        this.presenter = presenter;
    }

    public void fetchRules() {
        RafflesManager.getRaffleRules(new RafflesManager.RaffleRulesCallback() {
            @Override
            public void onRules(RedemptionRules rules) {
                if (presenter.hasView()) presenter.view.onRules(rules);
            }

            @Override
            public void onError(String string) {
                // A null error becomes "" so the String switch does not throw, and "" reaches
                // onRulesError through default.
                if (string == null) string = "";
                switch (string) {
                    case "UNAUTHENTICATED": {
                        // Refresh the session and retry; log out if that is rejected too
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                fetchRules();
                            }

                            @Override
                            public void onText(String message) {
                                // This is the refresh reply: only UNAUTHENTICATED ends the
                                // session, and any other text is shown as a rules error.
                                if (message.equals("UNAUTHENTICATED")) SessionManager.logOut();
                                else if (presenter.hasView())
                                    presenter.view.onRulesError(message);
                            }
                        });
                        break;
                    }
                    case "ERROR_CONNECTION": {
                        // Each retry calls fetchRules anew with a fresh callback, so attempts are
                        // not capped while a network is reported.
                        if (NetworkUtils.isNetworkAvailable()) fetchRules();
                        else if (presenter.hasView())
                            presenter.view.onRulesError("ERROR_CONNECTION");
                        break;
                    }
                    default:
                        if (presenter.hasView()) presenter.view.onRulesError(string);
                }
            }
        });
    }

    public void verify() {
        RedeemManager.verifyRedeem(new RedeemManager.VerifyRedeemCallback() {
            @Override
            public void onVerifySuccess(VerifyData data) {
                if (presenter.hasView()) presenter.view.onVerified(data);
            }

            @Override
            public void onVerifyFailure(String error) {
                // Same null guard as in fetchRules, so a null failure reaches onVerifyError as "".
                if (error == null) error = "";
                switch (error) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // After a successful token refresh the whole verification runs
                                // again, and the new call gets its own callback.
                                verify();
                            }

                            @Override
                            public void onText(String message) {
                                if (message.equals("UNAUTHENTICATED")) SessionManager.logOut();
                                else if (presenter.hasView())
                                    presenter.view.onVerifyError(message);
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) verify();
                        else if (presenter.hasView()) presenter.view.onVerifyError(error);
                        break;
                    default:
                        if (presenter.hasView()) presenter.view.onVerifyError(error);
                }
            }
        });
    }

    public void fetchBucketRewards() {
        SessionManager.getBucketReward(new SessionManager.BucketRewardCallback() {
            // Because the retry hands this same callback back to getBucketReward, the flag
            // persists across that retry.
            private boolean retried;

            @Override
            public void onSuccess(BucketReward reward) {
                if (presenter.hasView()) presenter.view.onBucketReward(reward);
            }

            @Override
            public void onFailure(String error) {
                switch (error) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // A refresh restarts fetchBucketRewards with a new callback whose
                                // retried flag starts false, so the one-retry allowance resets
                                // after each token refresh.
                                fetchBucketRewards();
                            }

                            @Override
                            public void onText(String message) {
                                if (message.equals("UNAUTHENTICATED")) SessionManager.logOut();
                                else if (presenter.hasView()) presenter.view.onError(message);
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        // Retries the request once while the device reports a network. Otherwise
                        // the view gets ERROR_CONNECTION.
                        if (!retried && NetworkUtils.isNetworkAvailable()) {
                            retried = true;
                            SessionManager.getBucketReward(this);
                        } else if (presenter.hasView()) presenter.view.onError("ERROR_CONNECTION");
                        break;
                    default:
                        if (presenter.hasView()) presenter.view.onError(error);
                }
            }
        });
    }
}
