/*
 * Reacts to the text result of an item deletion, using the helper and id carried by its
 * ItemDeleteCallback.
 */
package app.content;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class ItemDeleteHandler implements TextCallback {
  public final ItemDeleteCallback callback;

  public ItemDeleteHandler(ItemDeleteCallback callback) {
    this.callback = callback;
  }

  @Override public void onEmpty() {
    this.callback.helper.deleteItem(this.callback.id);
  }

  @Override public void onText(String message) {
    // The exact string UNAUTHENTICATED ends the session; any other text is shown as an insights
    // error.
    if (message.equals("UNAUTHENTICATED")) {
      SessionManager.logOut();
    } else {
      callback.helper.insightsPresenter.showInsightsError(message);
    }
  }
}
