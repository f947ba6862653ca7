/*
 * Handles the token refresh that ConversationLoadCallback starts. An empty result calls
 * loadConversation again with the stored start date and token, UNAUTHENTICATED logs out, and other
 * text is shown as a load error when a view is present.
 */
package app.conversations.callback;

import app.survey.question.TextCallback;

import com.cyrenix.managers.SessionManager;

public class ConversationLoadHandler implements TextCallback {

    public final ConversationLoadCallback listener;

    public ConversationLoadHandler(ConversationLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        // Token refreshed: retry loading.
        listener.handler.loadConversation(listener.startDate, listener.nextToken);
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED"))
            SessionManager.logOut();
        else {
            if (listener.handler.presenter.hasView())
                listener.handler.presenter.view.onLoadError(errorMessage);
        }
    }
}
