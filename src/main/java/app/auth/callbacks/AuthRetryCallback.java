package app.auth.callbacks;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

/**
 * Handles the result of a token refresh. Empty text retries authenticate with the saved credential
 * and reward flag.
 */
public class AuthRetryCallback implements TextCallback {

    public final AuthCallback callback;

    public AuthRetryCallback(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.requester.authenticate(callback.credential, callback.useReward);
    }

    @Override
    public void onText(String val) {
        String message = val;
        String token = "UNAUTHENTICATED";
        // val must not be null. UNAUTHENTICATED after a refresh logs out; any other text goes to
        // onAuthError.
        if (message.equals(token)) {
            SessionManager.logOut();
        } else {
            if (callback.requester.presenter.hasView()) {
                callback.requester.presenter.view.onAuthError(message);
            }
        }
    }

}
