/*
 * Completes a token refresh for a failed page load: an empty result retries the same request id,
 * while text is treated as an error.
 */
package app.user;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class SessionCallback implements TextCallback {
  public final PageLoadCallback pageLoadCallback;

  public SessionCallback(PageLoadCallback pageLoadCallback) {
    this.pageLoadCallback = pageLoadCallback;
  }

  @Override public void onEmpty() {
    pageLoadCallback.loader.retryLoad(pageLoadCallback.id);
  }

  @Override public void onText(String message) {
    // UNAUTHENTICATED again after the refresh logs out; other text becomes a load error for that
    // id.
    if (message.equals("UNAUTHENTICATED")) {
      SessionManager.logOut();
    } else {
      pageLoadCallback.loader.presenter.onLoadError(pageLoadCallback.id, message);
    }
  }
}
