/*
 * Presents user lists: the four UserListCallback results reach the view only while hasView() is
 * true. The two UserCallback requests, retryLoad and showMessage, go to a UserLoader created with
 * this presenter.
 */
package app.user;

import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.User;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class UserPresenter extends BasePresenter<UserListCallback>
    implements UserCallback, UserListCallback {
  public UserCallback listener;

  public UserPresenter(UserListCallback view) {
    this.view = view;
    // The loader gets this presenter so load results can come back through the view-forwarding
    // methods; PageLoadCallback reaches them through loader.presenter.
    this.listener = new UserLoader(this);
  }

  @Override public void onUsersLoaded(ArrayList<User> content, PaginationData page) {
    if (hasView()) {
      view.onUsersLoaded(content, page);
    }
  }

  @Override public void onLoadFinished(long id) {
    if (hasView()) {
      view.onLoadFinished(id);
    }
  }

  @Override public void onLoadError(long id, String message) {
    if (hasView()) {
      view.onLoadError(id, message);
    }
  }

  @Override public void retryLoad(long id) {
    listener.retryLoad(id);
  }

  @Override public void showMessage(String cause, int direction) {
    listener.showMessage(cause, direction);
  }

  @Override public void onMessage(String message) {
    if (hasView()) {
      view.onMessage(message);
    }
  }
}
