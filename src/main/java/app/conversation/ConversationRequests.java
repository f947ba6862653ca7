package app.conversation;

import app.location.MessagingManager;

/**
 * The requests behind ConversationPresenter, sent through MessagingManager. loadInitialPage loads
 * a page of a private conversation (by the other user's id), loadNextPage a page of a team
 * conversation (by team id), refreshConversation the messages newer than an id,
 * renameConversation sends a text message and markRead marks messages seen up to an id.
 */
public class ConversationRequests implements ConversationActions {

    public final ConversationPresenter presenter;
    /** The same presenter, under the name MessagingManager reads through the seen/send listeners. */
    public final ConversationPresenter basePresenter;

    public ConversationRequests(ConversationPresenter presenter) {
        this.presenter = presenter;
        this.basePresenter = presenter;
    }

    @Override
    public void loadInitialPage(long conversationId, long maxId, int offset) {
        MessagingManager.getPrivateConversation(conversationId, maxId, new InitialPageCallback(this, offset, conversationId, maxId));
    }

    @Override
    public void loadNextPage(long conversationId, long nextMaxId, int offset) {
        MessagingManager.getTeamConversation(conversationId, nextMaxId, new NextPageCallback(this, offset, conversationId, nextMaxId));
    }

    @Override
    public void refreshConversation(long conversationId, long maxId) {
        MessagingManager.getNewMessages(conversationId, maxId, new RefreshCallback(this, conversationId, maxId));
    }

    @Override
    public void renameConversation(long conversationId, String newName) {
        MessagingManager.sendMessage(conversationId, newName, new ConversationPresenter.SendMessageListener(this, conversationId, newName));
    }

    @Override
    public void markRead(long conversationId) {
        MessagingManager.markMessageSeen(conversationId, new ConversationPresenter.MarkSeenListener(this, conversationId));
    }
}
