/*
 * Handles the text result of a news request through the helper stored in its RefreshCallback.
 */
package app.content;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RefreshCallbackHandler implements TextCallback {
  public final RefreshCallback callback;

  public RefreshCallbackHandler(RefreshCallback callback) {
    this.callback = callback;
  }

  @Override public void onEmpty() {
    this.callback.helper.refreshData();
  }

  @Override public void onText(String message) {
    // UNAUTHENTICATED logs the user out; any other text goes to the news presenter as an error.
    if (message.equals("UNAUTHENTICATED")) {
      SessionManager.logOut();
    } else {
      callback.helper.newsPresenter.showNewsError(message);
    }
  }
}
