/*
 * Completes the token refresh begun by an InitialPageCallback. An empty answer repeats
 * loadInitialPage with that callback's stored arguments. A text of UNAUTHENTICATED logs the user
 * out, and any other text reaches showError when a view is attached.
 */
package app.conversation;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class InitialPageRetry implements TextCallback {

    public final InitialPageCallback callback;

    public InitialPageRetry(InitialPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.requests.loadInitialPage(callback.conversationId, callback.messageId, callback.page);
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
