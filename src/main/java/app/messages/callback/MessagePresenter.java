/*
 * Connects a MessageView to MessageRequestHandler. fetchToken, sendMessage and syncMessages pass
 * to requester, and each result method forwards to the view only while hasView() is true.
 * MessageRequestHandler's callbacks call presenter.view directly after their own hasView() check
 * instead of going through these methods.
 */
package app.messages.callback;

import app.presenter.core.BasePresenter;

public class MessagePresenter extends BasePresenter<MessageView> implements MessageRequester, MessageView {

    /**
     * Set in the constructor after view, so the handler gets a presenter whose view is already
     * assigned.
     */
    public MessageRequester requester;

    public MessagePresenter(MessageView view) {
        this.view = view;
        requester = new MessageRequestHandler(this);
    }

    @Override
    public void onTokenError(String errorMessage) {
        if (hasView()) view.onTokenError(errorMessage);
    }

    @Override
    public void onTokenFailure(String errorMessage) {
        if (hasView()) view.onTokenFailure(errorMessage);
    }

    @Override
    public void fetchToken() {
        requester.fetchToken();
    }

    @Override
    public void onComplete() {
        if (hasView()) view.onComplete();
    }

    @Override
    public void onSendError(String errorMessage) {
        if (hasView()) view.onSendError(errorMessage);
    }

    @Override
    public void sendMessage(String name, String email, String message, long conversationId, String phoneNumber, boolean showProgressBar) {
        // All six arguments pass through unchanged; the handler hands them to
        // SessionManager.signUp.
        requester.sendMessage(name, email, message, conversationId, phoneNumber, showProgressBar);
    }

    @Override
    public void syncMessages() {
        requester.syncMessages();
    }

    @Override
    public void onSyncError(String errorMessage) {
        if (hasView()) view.onSyncError(errorMessage);
    }

    @Override
    public void onMessageReceived(String title, String message) {
        if (hasView()) view.onMessageReceived(title, message);
    }

    @Override
    public void onSyncData(String response) {
        if (hasView()) view.onSyncData(response);
    }
}
