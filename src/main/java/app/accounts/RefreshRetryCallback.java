/*
 * Receives the token-refresh result for an unauthenticated refresh. Text equal to
 * "UNAUTHENTICATED" logs out, other text is reported through onAccountError, and onEmpty repeats
 * the refresh with the stored id and login.
 */
package app.accounts;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RefreshRetryCallback implements TextCallback {
    public final RefreshCallback callback;

    public RefreshRetryCallback(RefreshCallback refreshCallback) {
        callback = refreshCallback;
    }

    @Override
    public void onText(String message) {
        if (message.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.linker.presenter.hasView()) {
                callback.linker.presenter.view.onAccountError(message);
            }
        }
    }

    @Override
    public void onEmpty() {
        callback.linker.refreshAccount(callback.accountId, callback.accountLogin);
    }
}
