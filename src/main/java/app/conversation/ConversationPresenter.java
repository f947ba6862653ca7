/*
 * Connects a ConversationView with a ConversationRequests object. Each request method passes its
 * arguments unchanged to actions. Each show method reaches the view only while hasView() is true,
 * so results that arrive with no view attached are dropped. The presenter also implements
 * ConversationView, so code holding it can report without checking for a view. Two nested
 * listeners handle failed seen-marks and sends: an expired session starts a token refresh that
 * issues a new request, logs out or reports, and other errors end on the view as a warning or
 * status.
 */
package app.conversation;

import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.Message;
import com.cyrenix.network.models.PaginationData;

import com.cyrenix.managers.SessionManager;

import app.location.MessagingManager;
import app.presenter.core.BasePresenter;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class ConversationPresenter extends BasePresenter<ConversationView> implements ConversationActions, ConversationView {

    /**
     * Receives every request call. The constructor sets it to a ConversationRequests built around
     * this presenter, and because it is public and non-final, other code can replace it.
     */
    public ConversationActions actions;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        actions = new ConversationRequests(this);
    }

    @Override
    public void showConversation(ConversationData conversation, PaginationData pagination, int source) {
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

    /**
     * Result handler for markMessageSeen. MessagingManager reports success to the view itself and
     * errors here; a failure ends in the view's showWarning.
     */
    public static class MarkSeenListener implements MessagingManager.MessageSeenCallback {

        public final ConversationRequests presenter;
        public final long messageId;
        /**
         * Set on the first connection retry, so one listener resends at most once. With the
         * network up, the first ERROR_CONNECTION resends and a second one becomes a warning; with
         * the network down, the first is shown at once.
         */
        private boolean retried;

        public MarkSeenListener(ConversationRequests presenter, long messageId) {
            this.presenter = presenter;
            this.messageId = messageId;
        }

        public void onError(String error) {
            // A null error is turned into an empty string because switching on a null String
            // throws. The empty string then takes the default branch and reaches showWarning.
            if (error == null) {
                error = "";
            }
            switch (error) {
                case "UNAUTHENTICATED":
                    // An expired session asks SessionManager for a new token. An empty answer
                    // makes a new request through markRead with this listener's message id, and a
                    // text answer carries the refresh failure.
                    SessionManager.refreshToken(new TextCallback() {
                        @Override
                        public void onText(String text) {
                            // If the refresh itself reports UNAUTHENTICATED, the user is logged
                            // out; any other refresh error is shown as a warning.
                            if (text.equals("UNAUTHENTICATED")) {
                                SessionManager.logOut();
                            } else {
                                presenter.presenter.showWarning(text);
                            }
                        }

                        @Override
                        public void onEmpty() {
                            presenter.markRead(messageId);
                        }
                    });
                    break;
                case "ERROR_CONNECTION":
                    if (!retried && NetworkUtils.isNetworkAvailable()) {
                        retried = true;
                        // Calls MessagingManager directly with this same listener, so the retried
                        // flag is still set when the second answer arrives.
                        MessagingManager.markMessageSeen(messageId, this);
                    } else {
                        presenter.presenter.showWarning(error);
                    }
                    break;
                default:
                    presenter.presenter.showWarning(error);
                    break;
            }
        }
    }

    /**
     * Result handler for sendMessage. MessagingManager reports the sent message to the view itself
     * and errors here; a failure ends in the view's showStatus. Only an expired session resends.
     */
    public static class SendMessageListener implements MessagingManager.SendMessageCallback {

        public final ConversationRequests presenter;
        public final long conversationId;
        public final String text;

        public SendMessageListener(ConversationRequests presenter, long conversationId, String text) {
            this.presenter = presenter;
            this.conversationId = conversationId;
            this.text = text;
        }

        public void onError(String error) {
            // Calling equals on the constant means a null error skips the refresh and is passed to
            // showStatus as null.
            if ("UNAUTHENTICATED".equals(error)) {
                SessionManager.refreshToken(new TextCallback() {
                    @Override
                    public void onText(String refreshError) {
                        // If the refresh answers UNAUTHENTICATED, the user is logged out; any
                        // other refresh error becomes the status text.
                        if (refreshError.equals("UNAUTHENTICATED")) {
                            SessionManager.logOut();
                        } else {
                            presenter.presenter.showStatus(refreshError);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        presenter.renameConversation(conversationId, text);
                    }
                });
            } else {
                presenter.presenter.showStatus(error);
            }
        }
    }
}
