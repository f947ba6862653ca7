/*
 * Handles the outcome of a session refresh for the third-party access request. onEmpty starts the
 * request again through the controller, while onText logs out on UNAUTHENTICATED and otherwise
 * shows the text as an error.
 */
package app.presenter.thirdparty;

import app.presenter.thirdparty.ThirdPartyController.ThirdPartyTask;
import app.survey.question.TextCallback;
import com.cyrenix.managers.SessionManager;

public class ThirdPartyCallback implements TextCallback {
  public final ThirdPartyTask task;

  public ThirdPartyCallback(ThirdPartyTask task) {
    this.task = task;
  }

  @Override
  public void onEmpty() {
    task.controller.start();
  }

  @Override
  public void onText(String text) {
    if (text.equals("UNAUTHENTICATED")) {
      SessionManager.logOut();
    } else {
      ThirdPartyPresenter presenter = task.controller.task;
      if (presenter.hasView()) {
        presenter.showError(text);
      }
    }
  }
}
