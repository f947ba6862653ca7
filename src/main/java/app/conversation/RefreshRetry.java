/*
 * Completes the token refresh begun by a RefreshCallback. An empty answer repeats
 * refreshConversation with that callback's conversation id and message id. UNAUTHENTICATED text
 * logs the user out, and other text reaches showError when a view is attached.
 */
package app.conversation;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RefreshRetry implements TextCallback {

    public final RefreshCallback callback;

    public RefreshRetry(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.requests.refreshConversation(callback.conversationId, callback.messageId);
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
