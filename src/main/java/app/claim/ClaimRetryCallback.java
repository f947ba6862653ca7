/*
 * Continues a claim after the token refresh started by ClaimResultListener. onEmpty means the
 * refresh returned no error text, so the same item is fetched again. A second UNAUTHENTICATED logs
 * the user out, and any other text is shown as a message.
 */
package app.claim;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

@SuppressWarnings({"WeakerAccess"})
public class ClaimRetryCallback implements TextCallback {
    public final ClaimResultListener listener;

    public ClaimRetryCallback(ClaimResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        listener.fetcher.fetchItem(listener.item);
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (listener.fetcher.presenter.hasView())
                listener.fetcher.presenter.view.showMessage(errorMessage);
        }
    }
}
