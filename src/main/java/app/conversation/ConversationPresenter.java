package app.conversation;

import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.Message;
import com.cyrenix.network.models.PaginationData;

import app.presenter.core.BasePresenter;

/**
 * Sits between the view and the requests. Actions go to ConversationRequests, and results come
 * back through the view methods. Each result is dropped unless hasView() is true.
 */
public class ConversationPresenter extends BasePresenter<ConversationView> implements ConversationActions, ConversationView {

    public ConversationActions actions;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        // ConversationRequests gets this presenter. The callbacks read its view field directly and
        // cast it to ConversationView.
        actions = new ConversationRequests(this);
    }

    @Override
    public void showConversation(ConversationData conversation, PaginationData pagination, int source) {
        // The view can detach between a request and its result.
        if (hasView()) {
            view.showConversation(conversation, pagination, source);
        }
    }

    @Override
    public void showError(String error) {
        if (hasView()) {
            view.showError(error);
        }
    }

    @Override
    public void showNewMessage(Message message) {
        if (hasView()) {
            view.showNewMessage(message);
        }
    }

    @Override
    public void refreshConversation(long conversationId, long maxId) {
        actions.refreshConversation(conversationId, maxId);
    }

    @Override
    public void showStatus(String status) {
        if (hasView()) {
            view.showStatus(status);
        }
    }

    @Override
    public void renameConversation(long conversationId, String newName) {
        actions.renameConversation(conversationId, newName);
    }

    @Override
    public void loadNextPage(long conversationId, long nextMaxId, int offset) {
        actions.loadNextPage(conversationId, nextMaxId, offset);
    }

    @Override
    public void showLoading() {
        if (hasView()) {
            view.showLoading();
        }
    }

    @Override
    public void markRead(long conversationId) {
        actions.markRead(conversationId);
    }

    @Override
    public void loadInitialPage(long conversationId, long maxId, int offset) {
        actions.loadInitialPage(conversationId, maxId, offset);
    }

    @Override
    public void showWarning(String message) {
        if (hasView()) {
            view.showWarning(message);
        }
    }
}
