/*
 * Carries out MessagePresenter's three requests. fetchToken loads terms-of-use text and
 * syncMessages loads privacy-policy text through WordPressManager, while sendMessage submits its
 * fields through SessionManager.signUp. Each request builds an anonymous callback that reports to
 * presenter.view after a hasView() check. A connection error gets a repeat while the network is
 * available. The two WordPressManager callbacks allow one repeat by keeping a retried flag and
 * passing themselves back, while sendMessage starts a fresh call each time.
 */
package app.messages.callback;

import app.core.AppConstants;
import app.location.WordPressManager;
import app.util.NetworkUtils;

import com.cyrenix.managers.SessionManager;

public class MessageRequestHandler implements MessageRequester, AppConstants {

    public MessagePresenter presenter;

    public MessageRequestHandler(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchToken() {
        WordPressManager.getTermsOfUse(new WordPressManager.TermsOfUseCallback() {
            // Lives in this callback object, which is passed back on retry, so the flag carries
            // into the second attempt. A new fetchToken call starts with the flag cleared.
            private boolean retried;

            @Override
            public void onTermsOfUseLoaded(String message) {
                // The loaded text is delivered through onTokenError, the only path it takes to the
                // view.
                if (presenter.hasView()) presenter.view.onTokenError(message);
            }

            @Override
            public void onTermsOfUseError(String errorMessage) {
                // Putting the constant first keeps a null message from throwing; null skips the
                // retry and goes to onTokenFailure unchanged.
                if ("ERROR_CONNECTION".equals(errorMessage)) {
                    if (!retried && NetworkUtils.isNetworkAvailable()) {
                        // Retries the whole fetch once while the network is up; a second failure
                        // is reported.
                        retried = true;
                        WordPressManager.getTermsOfUse(this);
                    } else {
                        if (presenter.hasView())
                            presenter.view.onTokenFailure("ERROR_CONNECTION");
                    }
                } else {
                    if (presenter.hasView()) presenter.view.onTokenFailure(errorMessage);
                }
            }
        });
    }

    @Override
    public void sendMessage(final String name, final String email,
                            final String message, final long conversationId,
                            final String phoneNumber, final boolean showProgressBar) {
        SessionManager.signUp(name, email, message, conversationId, phoneNumber, showProgressBar, new SessionManager.SignUpCallback() {
            @Override
            public void onComplete() {
                if (presenter.hasView()) presenter.view.onComplete();
            }

            @Override
            public void onMessageReceived(String title, String text) {
                if (presenter.hasView()) presenter.view.onMessageReceived(title, text);
            }

            @Override
            public void onFailure(String errorMessage) {
                // Null becomes empty text so the String switch does not throw; the view then
                // receives the empty string.
                errorMessage = errorMessage == null ? "" : errorMessage;
                switch (errorMessage) {
                    case "ERROR_CONNECTION":
                        // No retried flag is kept here. Each connection error while online calls
                        // sendMessage again with the same arguments, which creates a new callback,
                        // so the repeats continue until another outcome arrives or the network is
                        // reported unavailable.
                        if (NetworkUtils.isNetworkAvailable()) {
                            sendMessage(name, email, message, conversationId, phoneNumber, showProgressBar);
                        } else {
                            if (presenter.hasView()) presenter.view.onSendError(errorMessage);
                        }
                        break;
                    default:
                        if (presenter.hasView()) presenter.view.onSendError(errorMessage);
                        break;
                }
            }
        });
    }

    @Override
    public void syncMessages() {
        WordPressManager.getPrivacyPolicy(new WordPressManager.PrivacyPolicyCallback() {
            private boolean retried;

            @Override
            public void onPrivacyPolicyLoaded(String message) {
                if (presenter.hasView()) presenter.view.onSyncData(message);
            }

            @Override
            public void onPrivacyPolicyError(String errorMessage) {
                // Same rule as fetchToken: a connection error retries once while online and is
                // otherwise reported, and null is passed on unchanged.
                if ("ERROR_CONNECTION".equals(errorMessage)) {
                    if (!retried && NetworkUtils.isNetworkAvailable()) {
                        retried = true;
                        WordPressManager.getPrivacyPolicy(this);
                    } else {
                        if (presenter.hasView()) presenter.view.onSyncError("ERROR_CONNECTION");
                    }
                } else {
                    if (presenter.hasView()) presenter.view.onSyncError(errorMessage);
                }
            }
        });
    }
}
