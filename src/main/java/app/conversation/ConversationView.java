/*
 * Display side of a conversation screen: pages arrive with their pagination data and an int
 * source, alongside single new messages, errors, status texts, warnings and a loading state.
 */
package app.conversation;

import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.Message;
import com.cyrenix.network.models.PaginationData;

public interface ConversationView {
    void showConversation(ConversationData conversation, PaginationData paginationData, int source);
    void showError(String error);
    void showNewMessage(Message message);
    void showStatus(String status);
    void showLoading();
    void showWarning(String message);
}
