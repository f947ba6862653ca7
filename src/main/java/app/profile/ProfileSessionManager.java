/*
 * Runs profile session requests against SessionManager and reports each outcome straight to
 * presenter.view behind hasView(). Loading the profile and the deleteUser request share one
 * recovery pattern. A connection error is retried while the network is up, an unauthenticated
 * error starts a token refresh whose empty result repeats the request, and anything else is shown
 * as an error. Action submits are throttled through lastSubmitTime and finished by a
 * SubmitCallback.
 */
package app.profile;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.ProfileData;

import app.core.AppConstants;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class ProfileSessionManager implements ProfileSessionCallbacks, AppConstants {

    public ProfilePresenter presenter;

    public ProfileSessionManager(ProfilePresenter profilePresenter) {
        presenter = profilePresenter;
    }
    /**
     * Starts at 0, so the first submit sees a gap equal to the whole current time in milliseconds
     * and is never dropped.
     */
    public long lastSubmitTime = 0;
    @Override
    public void refreshSession() {
        SessionManager.getProfileData(new SessionManager.GetProfileCallback() {
            @Override
            public void onSuccess(ProfileData data) {
                if (presenter.hasView()) presenter.view.onProfileLoaded(data);
            }

            @Override
            public void onFailure(String msg) {
                // A switch on a null String throws NullPointerException, so null is mapped to ""
                // and falls to default.
                if (msg == null) {
                    msg = "";
                }
                switch (msg) {
                    case "ERROR_CONNECTION":
                        // Each connection error calls refreshSession again while the network is
                        // up, with no count kept; only an unavailable network reports it through
                        // onSessionError.
                        if (NetworkUtils.isNetworkAvailable()) {
                            refreshSession();
                        } else {
                            if (presenter.hasView()) {
                                presenter.view.onSessionError(msg);
                            }
                        }
                        break;
                    case "UNAUTHENTICATED":
                        // onText equal to "UNAUTHENTICATED" logs the user out, other text goes to
                        // onSessionError, and onEmpty repeats the profile load.
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onText(String msg) {
                                if (msg.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (presenter.hasView()) {
                                        presenter.view.onSessionError(msg);
                                    }
                                }
                            }

                            @Override
                            public void onEmpty() {
                                refreshSession();
                            }
                        });
                        break;
                    default:
                        if (presenter.hasView()) {
                            presenter.view.onSessionError(msg);
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void retrySession() {
        // Uses the same recovery as refreshSession, but every error reaches the view through
        // onProfileError instead of onSessionError.
        SessionManager.deleteUser(false, new SessionManager.DeleteUserCallback() {
            @Override
            public void onFailure(String msg) {
                if (msg == null) {
                    msg = "";
                }
                switch (msg) {
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            retrySession();
                        } else {
                            if (presenter.hasView()) {
                                presenter.view.onProfileError(msg);
                            }
                        }
                        break;
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onText(String msg) {
                                if (msg.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (presenter.hasView()) {
                                        presenter.view.onProfileError(msg);
                                    }
                                }
                            }

                            @Override
                            public void onEmpty() {
                                retrySession();
                            }
                        });
                        break;
                    default:
                        if (presenter.hasView()) {
                            presenter.view.onProfileError(msg);
                        }
                        break;
                }
            }
        });
    }


    /**
     * Retries from SubmitCallback and RetryCallback go straight to updateUserInfo, past this 500 ms
     * check.
     */
    @Override
    public void submitAction(String token, String tier) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastSubmitTime;
        // lastSubmitTime is updated before the check, so dropped calls also restart the window.
        // For example, calls at 10,000, 10,300 and 10,700 ms send only the first, because each gap
        // is under 500.
        lastSubmitTime = currentTime;
        // Ignore calls that come within 500 ms of the previous one.
        if(timeDiff < 500) {
            return;
        }
        // The token and tier become SubmitCallback's action and payload, which it reuses for any
        // retry and passes back to the view.
        SessionManager.updateUserInfo(token, tier, new SubmitCallback(this, token, tier));
    }

}
