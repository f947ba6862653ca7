/*
 * Issues the session requests for SessionPresenter: resending a link, logging in and fetching the
 * privacy policy. Each request uses an anonymous callback that maps the result onto the
 * presenter's view, and results are delivered only while presenter.hasView() is true.
 * ERROR_CONNECTION is retried when NetworkUtils reports a network. connect and refresh retry at
 * most once per request, using a retried flag held in their callback. login calls login again on
 * each such error. connect and login turn a null error into an empty string before comparing it.
 */
package app.session.callbacks;

import com.cyrenix.managers.SessionManager;

import app.core.AppConstants;
import app.location.WordPressManager;
import app.util.NetworkUtils;

public class SessionRequester implements SessionRequests, AppConstants {

    public SessionPresenter presenter;

    public SessionRequester(SessionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void connect(String reason, int retry) {
        SessionManager.resendLink(reason, retry, new SessionManager.ResendLinkCallback() {
            // The flag lives in this callback instance, and the retry passes this same instance,
            // so connect makes at most two resendLink attempts per call.
            private boolean retried;

            @Override
            public void onSuccess(boolean mode) {
                if (presenter.hasView()) {
                    presenter.view.onConnectionChanged(mode);
                }
            }

            @Override
            public void onFailure(String error) {
                // Mapping null to an empty string lets equals run safely, and the view then
                // receives an empty error rather than null.
                String err = (error != null) ? error : "";
                if (err.equals("ERROR_CONNECTION")) {
                    // Retry once while the device still reports a network connection
                    if (!retried && NetworkUtils.isNetworkAvailable()) {
                        retried = true;
                        SessionManager.resendLink(reason, retry, this);
                    } else {
                        if (presenter.hasView()) {
                            presenter.view.onConnectError(err);
                        }
                    }
                } else {
                    if (presenter.hasView()) {
                        presenter.view.onConnectError(err);
                    }
                }
            }
        });
    }

    @Override
    public void login(String username, String password) {
        SessionManager.attemptLogin(username, password, new SessionManager.LoginCallback() {
            @Override
            public void onSuccess() {
                if (presenter.hasView()) {
                    presenter.view.onLoginComplete();
                }
            }

            @Override
            public void onError2(String error) {
                String err = (error != null) ? error : "";
                if (err.equals("ERROR_CONNECTION")) {
                    // No flag limits this branch. Each ERROR_CONNECTION while a network is
                    // reported calls login again with the same credentials and a new callback.
                    if (NetworkUtils.isNetworkAvailable()) {
                        login(username, password);
                    } else {
                        if (presenter.hasView()) {
                            presenter.view.onLoginError(err);
                        }
                    }
                } else {
                    if (presenter.hasView()) {
                        presenter.view.onLoginError(err);
                    }
                }
            }

            // A message and data pair is passed to the view as onLoginResult, not as a login
            // error.
            @Override
            public void onCodeError(String message, String data) {
                if (presenter.hasView()) {
                    presenter.view.onLoginResult(message, data);
                }
            }
        });
    }

    @Override
    public void refresh() {
        WordPressManager.getPrivacyPolicy(new WordPressManager.PrivacyPolicyCallback() {
            // A per-request retry flag, as in connect. The retry reuses this callback, so one
            // refresh makes at most two getPrivacyPolicy calls.
            private boolean retried;

            @Override
            public void onPrivacyPolicyError(String error) {
                // Putting the constant first keeps a null error from throwing. A null error takes
                // the else branch and is passed to onProfileError as null.
                if ("ERROR_CONNECTION".equals(error)) {
                    if (!retried && NetworkUtils.isNetworkAvailable()) {
                        retried = true;
                        WordPressManager.getPrivacyPolicy(this);
                    } else {
                        if (presenter.hasView()) {
                            presenter.view.onProfileError("ERROR_CONNECTION");
                        }
                    }
                } else {
                    if (presenter.hasView()) {
                        presenter.view.onProfileError(error);
                    }
                }
            }

            @Override
            public void onPrivacyPolicyLoaded(String content) {
                if (presenter.hasView()) {
                    presenter.view.onProfileLoaded(content);
                }
            }
        });

    }

}
