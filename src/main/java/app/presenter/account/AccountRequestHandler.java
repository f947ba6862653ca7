/*
 * Turns each AccountActions request into one SessionManager call and sends the outcome to the
 * presenter's view. A link resend ends in setSuccess or showError, an email code check in
 * showBalance or showChangeError, and a verified-status lookup in showStatus or showVerifyError.
 * Each public method starts its private twin with MAX_CONNECTION_RETRIES, and each retry builds a
 * new callback that holds one fewer retry. Results go to presenter.view directly under
 * presenter.hasView(), not through the presenter's own AccountView methods.
 */
package app.presenter.account;

import com.cyrenix.managers.SessionManager;

import app.core.AppConstants;
import app.util.NetworkUtils;

/**
 * Runs account requests for AccountPresenter. Each failure handler maps null to empty and retries
 * on ERROR_CONNECTION a limited number of times while the network is available. Any other code is
 * shown on the screen.
 */
public class AccountRequestHandler implements AccountActions, AppConstants {
    /**
     * Supplied by the constructor; its view field and hasView() decide where each callback's
     * result goes.
     */
    public AccountPresenter presenter;
    /**
     * With 1, a request is repeated at most once on ERROR_CONNECTION before the error is shown.
     */
    private static final int MAX_CONNECTION_RETRIES = 1;

    public AccountRequestHandler(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void submitVerification(final String email, final int type) {
        submitVerification(email, type, MAX_CONNECTION_RETRIES);
    }

    /**
     * retriesLeft is final so the anonymous callback can read it; it drops by one on each
     * recursive call, so the chain stops at 0.
     */
    private void submitVerification(final String email, final int type, final int retriesLeft) {
        SessionManager.resendLink(email, type,
                new SessionManager.ResendLinkCallback() {
                    @Override
                    public void onFailure(String failure) {
                        // A switch on a null String throws NullPointerException, so null becomes
                        // the empty string, which falls to default and is shown as "".
                        if (failure == null) {
                            failure = "";
                        }
                        switch (failure) {
                            case "ERROR_CONNECTION":
                                // Example: a first failure with retriesLeft 1 and the network up
                                // calls again with 0. A second ERROR_CONNECTION then fails the
                                // test and shows "ERROR_CONNECTION". With the network down it is
                                // shown at once.
                                if (NetworkUtils.isNetworkAvailable() && retriesLeft > 0) submitVerification(email, type, retriesLeft - 1);
                                else {
                                    if(presenter.hasView()) presenter.view.showError(failure);
                                }
                                break;
                            default:
                                if(presenter.hasView()) presenter.view.showError(failure);
                        }
                    }
                    @Override
                    public void onSuccess(boolean isEmailVerified) {
                        if(presenter.hasView()) presenter.view.setSuccess(isEmailVerified);
                    }
                });
    }

    @Override
    public void submitChange(final String email, final String code) {
        submitChange(email, code, MAX_CONNECTION_RETRIES);
    }

    private void submitChange(final String email, final String code, final int retriesLeft) {
        SessionManager.verifyEmail(email, code,
                new SessionManager.VerifyEmailCallback() {
                    @Override
                    public void onFailure(String failure) {
                        if (failure == null) {
                            failure = "";
                        }
                        switch (failure) {
                            case "ERROR_CONNECTION":
                                // Same retry rule as submitVerification, but the failure goes to
                                // showChangeError.
                                if (NetworkUtils.isNetworkAvailable() && retriesLeft > 0) submitChange(email, code, retriesLeft - 1);
                                else {
                                    if(presenter.hasView()) presenter.view.showChangeError(failure);
                                }
                                break;
                            default:
                                if(presenter.hasView()) presenter.view.showChangeError(failure);
                        }
                    }

                    @Override
                    public void onSuccess(boolean hasReward, double rewardAmount) {
                        // Editing is off, the reward flag goes in the second slot and the amount
                        // in the third.
                        if(presenter.hasView()) presenter.view.showBalance(false, hasReward, rewardAmount);
                    }

                    @Override
                    public void onBalance() {
                        // 208: the email was verified already.
                        if(presenter.hasView()) presenter.view.showBalance(true, false, 0);
                    }
                });
    }

    @Override
    public void requestReset(final String email) {
        requestReset(email, MAX_CONNECTION_RETRIES);
    }

    private void requestReset(final String email, final int retriesLeft) {
        SessionManager.isEmailVerified(email,
                new SessionManager.IsEmailVerifiedCallback() {
                    @Override
                    public void onFailure(String failure) {
                        if (failure == null) {
                            failure = "";
                        }
                        switch (failure) {
                            case "ERROR_CONNECTION":
                                // Same retry rule again; here the final failure goes to
                                // showVerifyError.
                                if (NetworkUtils.isNetworkAvailable() && retriesLeft > 0) requestReset(email, retriesLeft - 1);
                                else {
                                    if(presenter.hasView()) presenter.view.showVerifyError(failure);
                                }
                                break;
                            default:
                                if(presenter.hasView()) presenter.view.showVerifyError(failure);
                        }
                    }

                    @Override
                    public void onSuccess(boolean verified) {
                        // The flag from the lookup is shown as the alreadyVerified status.
                        if(presenter.hasView()) presenter.view.showStatus(verified);
                    }
                });
    }
}
