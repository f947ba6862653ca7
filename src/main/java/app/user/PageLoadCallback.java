/*
 * Handles the outcome of loading a page for a single request id. Success finishes the load, and a
 * connection error retries or is reported. An expired session refreshes the token first, and other
 * errors are reported.
 */
package app.user;

import com.cyrenix.managers.SessionManager;

import app.location.ConversationApi;
import app.util.NetworkUtils;

public class PageLoadCallback implements ConversationApi.LoadCallback {
  public final UserLoader loader;
  public final long id;

  public PageLoadCallback(UserLoader loader, long id) {
    this.loader = loader;
    this.id = id;
  }

  @Override public void onFailure(String message) {
    // Null becomes empty so the switch cannot throw; it then falls to the default error branch.
    if (message == null) {
      message = "";
    }
    switch (message) {
      case "ERROR_CONNECTION":
        // With no network, the error is reported with the message ERROR_CONNECTION.
        if (NetworkUtils.isNetworkAvailable()) {
          loader.retryLoad(id);
        } else {
          loader.presenter.onLoadError(id, message);
        }
        break;
      case "UNAUTHENTICATED":
        SessionManager.refreshToken(new SessionCallback(this));
        break;
      default:
        loader.presenter.onLoadError(id, message);
    }
  }

  @Override public void onSuccess() {
    loader.presenter.onLoadFinished(id);
  }
}
