/*
 * Connects a ConversationView to ConversationHandler. The three request methods pass to requester,
 * and the six result methods forward to the view only while hasView() is true.
 * ConversationLoadCallback reports through these methods instead of touching the view itself, so
 * the same hasView() check applies.
 */
package app.conversations.callback;

import app.presenter.core.BasePresenter;

import com.cyrenix.network.models.Conversation;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.UserConversations;

import java.util.ArrayList;

public class ConversationPresenter extends BasePresenter<ConversationView> implements ConversationRequester, ConversationView {

    /**
     * Public, so it can be replaced; loadConversation and setUnreadCount skip the call when it is
     * null.
     */
    public ConversationRequester requester;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        requester = new ConversationHandler(this);
    }

    @Override
    public void onLoading() {
        if (hasView()) view.onLoading();
    }

    @Override
    public void onConversationsLoaded(ArrayList<Conversation> data, UserConversations conversations, PaginationData paginationData, String message) {
        // All four values are passed to the view unchanged and in the same order.
        if (hasView()) view.onConversationsLoaded(data, conversations, paginationData, message);
    }

    @Override
    public void onConversationsError(String errorMeassage) {
        if (hasView()) view.onConversationsError(errorMeassage);
    }

    @Override
    public void onLoadError(String errorMessage) {
        if (hasView()) view.onLoadError(errorMessage);
    }

    @Override
    public void onUpdateError(String errorMessage) {
        if (hasView()) view.onUpdateError(errorMessage);
    }

    @Override
    public void onDeleteError(String errorMessage) {
        if (hasView()) view.onDeleteError(errorMessage);

    }

    @Override
    public void loadConversation(long startDate, String nextToken) {
        if (requester != null) requester.loadConversation(startDate, nextToken);
    }

    @Override
    public void setUnreadCount(String convoID, int count) {
        if (requester != null) requester.setUnreadCount(convoID, count);
    }

    @Override
    public void setLastRead(long convoID, long messageId) {
        requester.setLastRead(convoID, messageId);
    }
}
