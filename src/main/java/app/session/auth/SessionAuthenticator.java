/*
 * Authenticates by asking SessionManager to update the user's country and handles the result
 * through a TokenCallback that remembers the country. Success calls onRewardClaimed on the
 * presenter's view, and failures retry, refresh the token or show an auth error depending on the
 * message. The nested ReauthCallback handles the refresh reply, so a successful refresh replays
 * authenticate with the same country.
 */
package app.session.auth;

import app.core.AppConstants;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class SessionAuthenticator implements Authenticator, AppConstants {

    /**
     * Presenter whose view gets the results; the nested callbacks read it through their
     * authenticator reference.
     */
    public SessionPresenter presenter;

    public SessionAuthenticator(SessionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void authenticate(String countryCode) {
        SessionManager.updateUserCountry(countryCode, new TokenCallback(this, countryCode));
    }

    private class TokenCallback implements SessionManager.UpdateUserCallback {

        private final SessionAuthenticator authenticator;
        /**
         * Kept so that retries after a connection error or a token refresh resend the same country
         * code.
         */
        private final String country;

        TokenCallback(SessionAuthenticator authenticator, String country) {
            this.authenticator = authenticator;
            this.country = country;
        }

        @Override
        public void onFailure(String errorMessage) {
            // Null becomes empty so the string switch can run; an empty message falls to the
            // default branch.
            errorMessage = (errorMessage != null ? errorMessage : "");
            switch (errorMessage) {
                case "ERROR_CONNECTION":
                    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
                    // No retry counter exists here: each connection error while a network is
                    // available starts another authenticate call with a new TokenCallback.
                    if (isNetworkAvailable) {
                        authenticator.authenticate(country);
                    } else {
                        if (authenticator.presenter.hasView()) {
                            authenticator.presenter.view.showAuthError(errorMessage);
                        }
                    }
                    break;
                case "UNAUTHENTICATED":
                    SessionManager.refreshToken(new ReauthCallback(this));
                    break;
                default:
                    if (authenticator.presenter.hasView()) {
                        authenticator.presenter.view.showAuthError(errorMessage);
                    }
                    break;
            }
        }

        @Override
        public void onSuccess(RewardData rewardData) {
            if (authenticator.presenter.hasView()) {
                authenticator.presenter.view.onRewardClaimed();
            }
        }

        private class ReauthCallback implements TextCallback {

            private final TokenCallback tokenCallback;

            ReauthCallback(TokenCallback tokenCallback) {
                this.tokenCallback = tokenCallback;
            }

            @Override
            public void onEmpty() {
                tokenCallback.authenticator.authenticate(tokenCallback.country);
            }

            @Override
            public void onText(String message) {
                // UNAUTHENTICATED after a refresh ends the session with logOut; any other text is
                // shown as an auth error.
                if (message.equals("UNAUTHENTICATED")) {
                    SessionManager.logOut();
                } else {
                    if (tokenCallback.authenticator.presenter.hasView()) {
                        tokenCallback.authenticator.presenter.view.showAuthError(message);
                    }
                }
            }
        }
    }
}
