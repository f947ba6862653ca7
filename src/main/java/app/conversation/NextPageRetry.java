/*
 * Completes the token refresh begun by a NextPageCallback. An empty answer repeats loadNextPage
 * with that callback's conversation id, message id and page. UNAUTHENTICATED text logs the user
 * out, and other text reaches showError when a view is attached.
 */
package app.conversation;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class NextPageRetry implements TextCallback {

    public final NextPageCallback callback;

    public NextPageRetry(NextPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.requests.loadNextPage(callback.conversationId, callback.messageId, callback.page);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.requests.presenter.hasView()) {
                ((ConversationView) callback.requests.presenter.view).showError(text);
            }
        }
    }
}
