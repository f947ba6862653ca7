package app.conversations.callback;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Conversation;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.UserConversations;

import app.location.ConversationApi;
import app.location.TeamManager;
import app.survey.question.TextCallback;

import java.util.ArrayList;

/**
 * The requests behind ConversationPresenter. setUnreadCount(filter, page) loads one page of a
 * friends tab, loadConversation(userId, name) removes a friend and setLastRead(userId, teamId)
 * invites a friend to the team. Results reach the view through the presenter, which drops them
 * while no view is attached.
 */
public class ConversationHandler implements ConversationRequester {

    public final ConversationPresenter presenter;

    public ConversationHandler(ConversationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadConversation(long startDate, String nextToken) {
        // startDate is the friend's user id and nextToken the friend's name.
        ConversationApi.removeFriend(startDate, new ConversationLoadCallback(this, nextToken, startDate));
    }

    @Override
    public void setUnreadCount(final String convoID, final int count) {
        // convoID is the tab ("friends", "team" or "stream") and count the page to load.
        ConversationApi.fetchFriendsList(convoID, count, new ConversationApi.FriendListCallback() {
            @Override
            public void onSuccess(ArrayList<Conversation> conversations, UserConversations user, PaginationData pagination) {
                presenter.onConversationsLoaded(conversations, user, pagination, convoID);
            }

            @Override
            public void onFailure(String message) {
                if ("UNAUTHENTICATED".equals(message)) {
                    SessionManager.refreshToken(new RetryAfterRefresh() {
                        @Override
                        public void retry() {
                            setUnreadCount(convoID, count);
                        }

                        @Override
                        public void onText(String text) {
                            if (text.equals("UNAUTHENTICATED")) SessionManager.logOut();
                            else presenter.onConversationsError(text);
                        }
                    });
                } else {
                    presenter.onConversationsError(message);
                }
            }
        });
    }

    @Override
    public void setLastRead(final long convoID, final long messageId) {
        // convoID is the friend's user id and messageId the team id.
        TeamManager.inviteToTeam(convoID, messageId, new TeamManager.InviteToTeamCallback() {
            @Override
            public void onSuccess() {
                presenter.onLoading();
            }

            @Override
            public void onError(String error) {
                if ("UNAUTHENTICATED".equals(error)) {
                    SessionManager.refreshToken(new RetryAfterRefresh() {
                        @Override
                        public void retry() {
                            setLastRead(convoID, messageId);
                        }

                        @Override
                        public void onText(String text) {
                            if (text.equals("UNAUTHENTICATED")) SessionManager.logOut();
                            else presenter.onUpdateError(text);
                        }
                    });
                } else {
                    presenter.onUpdateError(error);
                }
            }
        });
    }

    /** After a token refresh: onEmpty (refreshed) repeats the request. */
    abstract static class RetryAfterRefresh implements TextCallback {

        abstract void retry();

        @Override
        public void onEmpty() {
            retry();
        }
    }
}
