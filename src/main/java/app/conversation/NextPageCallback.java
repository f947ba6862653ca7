/*
 * Handles the answer to loading a later page of a conversation, shown with the stored page as its
 * source while the presenter has a view. On UNAUTHENTICATED, it hands a NextPageRetry to
 * SessionManager.refreshToken; on ERROR_CONNECTION with the network up, it calls loadNextPage
 * again. Every other error, and a connection error while offline, goes to showError. A null error
 * is first made an empty string so the string switch cannot throw, and it then falls through to
 * showError.
 */
package app.conversation;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.PaginationData;

import app.location.MessagingManager;
import app.util.NetworkUtils;

public class NextPageCallback implements MessagingManager.MessagingCallback {

    public final ConversationRequests requests;
    public final int page;
    public final long conversationId;
    public final long messageId;

    public NextPageCallback(ConversationRequests requests, int page, long conversationId, long messageId) {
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
                SessionManager.refreshToken(new NextPageRetry(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    // The stored message id goes back as nextMaxId and page as the offset, so each
                    // connection error while online repeats the identical request.
                    requests.loadNextPage(conversationId, messageId, page);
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
