/*
 * Handles the answer to loading a conversation's first page. On success, the page is shown with
 * the stored page value as its source, but only while the presenter has a view. Errors are sorted
 * by their text, after a null error is made an empty string. UNAUTHENTICATED hands an
 * InitialPageRetry to SessionManager.refreshToken. ERROR_CONNECTION with the network up calls
 * loadInitialPage again. Every other error, including a connection error while offline, goes to
 * the view's showError.
 */
package app.conversation;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.PaginationData;

import app.location.MessagingManager;
import app.util.NetworkUtils;

public class InitialPageCallback implements MessagingManager.MessagingCallback {

    public final ConversationRequests requests;
    public final int page;
    public final long conversationId;
    public final long messageId;

    public InitialPageCallback(ConversationRequests requests, int page, long conversationId, long messageId) {
        this.requests = requests;
        this.page = page;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override
    public void onSuccess(ConversationData conversationData, PaginationData paginationData) {
        if (requests.presenter.hasView()) {
            ((ConversationView) requests.presenter.view).showConversation(conversationData, paginationData, page);
        }
    }

    @Override
    public void onError(String error) {
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new InitialPageRetry(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    // The stored message id goes back as the max id and page as the offset, so
                    // each connection error while online repeats the identical request.
                    requests.loadInitialPage(conversationId, messageId, page);
                } else {
                    if (requests.presenter.hasView()) {
                        ((ConversationView) requests.presenter.view).showError(error);
                    }
                }
                break;
            default:
                if (requests.presenter.hasView()) {
                    ((ConversationView) requests.presenter.view).showError(error);
                }
                break;
        }
    }
}
