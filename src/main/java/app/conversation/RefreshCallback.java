/*
 * Handles the answer to refreshing a conversation. On success, it is shown with the fixed source 3
 * rather than a stored page, and only while the presenter has a view. UNAUTHENTICATED hands a
 * RefreshRetry to SessionManager.refreshToken. ERROR_CONNECTION with the network up calls
 * refreshConversation again with the same conversation and message id. Any other error goes to
 * showError, including a null one once it has become an empty string.
 */
package app.conversation;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.PaginationData;

import app.location.MessagingManager;
import app.util.NetworkUtils;

public class RefreshCallback implements MessagingManager.MessagingCallback {

    public final ConversationRequests requests;
    public final long conversationId;
    public final long messageId;

    public RefreshCallback(ConversationRequests requests, long conversationId, long messageId) {
        this.requests = requests;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override
    public void onSuccess(ConversationData conversationData, PaginationData paginationData) {
        if (requests.presenter.hasView()) {
            ((ConversationView) requests.presenter.view).showConversation(conversationData, paginationData, 3);
        }
    }

    @Override
    public void onError(String error) {
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new RefreshRetry(this));
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) {
                    // messageId serves as the max id of the repeated refresh, and each connection
                    // error while online triggers one more call.
                    requests.refreshConversation(conversationId, messageId);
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
