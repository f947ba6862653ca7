/*
 * Handles failures and the userDeleted event from a ConversationApi request, and holds the
 * handler, token and start date needed to repeat work. UNAUTHENTICATED starts a token refresh,
 * after which ConversationLoadHandler calls loadConversation again. A connection error while
 * online is retried once through ConversationApi.removeFriend with startDate. Other errors go to
 * presenter.onLoadError.
 */
package app.conversations.callback;

import com.cyrenix.managers.SessionManager;

import app.location.ConversationApi;
import app.util.NetworkUtils;

public class ConversationLoadCallback implements ConversationApi.ConversationCallback {

    public final ConversationHandler handler;
    public final String nextToken;
    public final long startDate;
    /**
     * Set on the first connection retry. The retry passes this same object, so a second connection
     * error is reported instead of retried.
     */
    private boolean retried;

    public ConversationLoadCallback(ConversationHandler handler, String nextToken, long startDate) {
        this.handler = handler;
        this.nextToken = nextToken;
        this.startDate = startDate;
    }

    @Override
    public void userDeleted() {
        // nextToken holds the removed friend's name, shown in the success message.
        handler.presenter.onDeleteError(nextToken);
    }

    @Override
    public void onFailure(String message) {
        if (message == null) {
            message = "";
        }
        switch (message) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new ConversationLoadHandler(this));
                break;
            case "ERROR_CONNECTION":
                if (!retried && NetworkUtils.isNetworkAvailable()) {
                    retried = true;
                    ConversationApi.removeFriend(startDate, this);
                } else {
                    handler.presenter.onLoadError(message);
                }
                break;
            default:
                handler.presenter.onLoadError(message);
                break;
        }
    }
}
