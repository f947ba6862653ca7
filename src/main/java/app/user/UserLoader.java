package app.user;

import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.User;

import java.util.ArrayList;

import app.location.ConversationApi;

/**
 * Runs the friend search and friend requests through ConversationApi; results go back to the
 * presenter.
 */
public class UserLoader implements UserCallback {
  public final UserPresenter presenter;

  public UserLoader(UserPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Searches users by the query text, one page at a time.
   */
  @Override public void showMessage(String cause, int direction) {
    ConversationApi.searchFriends(cause, direction, new ConversationApi.FriendSearchCallback() {
      @Override public void onSuccess(ArrayList<User> users, PaginationData pagination) {
        presenter.onUsersLoaded(users, pagination);
      }

      @Override public void onFailure(String message) {
        presenter.onMessage(message);
      }
    });
  }

  /**
   * Sends a friend request to the user with this id.
   */
  @Override public void retryLoad(long id) {
    ConversationApi.requestFriendship(id, new PageLoadCallback(this, id));
  }
}
