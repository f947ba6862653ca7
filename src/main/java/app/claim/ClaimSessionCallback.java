/*
 * Follows the token refresh started by ClaimActionListener. With no error text the fetcher's retry
 * runs. A repeated UNAUTHENTICATED logs the user out, and any other text is shown through the
 * view's showError.
 */
package app.claim;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

@SuppressWarnings({"WeakerAccess"})
public class ClaimSessionCallback implements TextCallback {
    public final ClaimActionListener callback;

    public ClaimSessionCallback(ClaimActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.fetcher.retry();
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.fetcher.presenter.hasView())
                callback.fetcher.presenter.view.showError(errorMessage);
        }
    }
}
