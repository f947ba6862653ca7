/*
 * Declares the conversation requests a presenter can make: refreshing, paging by max id and
 * offset, renaming and marking read.
 */
package app.conversation;

public interface ConversationActions {
    void refreshConversation(long conversationId, long maxId);
    void renameConversation(long conversationId, String newName);
    void loadNextPage(long conversationId, long nextMaxId, int offset);
    void markRead(long conversationId);
    void loadInitialPage(long conversationId, long maxId, int offset);
}
