/*
 * Requests that ConversationPresenter forwards to its requester; none of them returns a value.
 */
package app.conversations.callback;

public interface ConversationRequester {
    void loadConversation(long startDate, String nextToken);

    void setUnreadCount(String convoID, int count);

    void setLastRead(long convoID, long messageId);
}
