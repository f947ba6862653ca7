/*
 * Receives the result of the token refresh that LinkCallback starts after an unauthenticated link
 * error.
 */
package app.accounts;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class LinkRetryCallback implements TextCallback {
    public final LinkCallback callback;

    public LinkRetryCallback(LinkCallback linkCallback) {
        callback = linkCallback;
    }

    @Override
    public void onText(String message) {
        if (message.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.linker.presenter.hasView()) {
                callback.linker.presenter.view.onAccountLinkError(message);
            }
        }
    }

    @Override
    public void onEmpty() {
        // linkAccount builds a new LinkCallback, so its single connection retry is available
        // again.
        callback.linker.linkAccount(callback.accountId);
    }
}
