/*
 * Starts the third-party access request through RedeemManager, handing it a ThirdPartyTask that
 * links the response back to this controller and, through its task field, to the presenter.
 */
package app.presenter.thirdparty;

import app.core.AppConstants;
import app.location.RedeemManager;

public class ThirdPartyController implements ThirdPartyStep, AppConstants {

  public ThirdPartyPresenter task;
  public ThirdPartyController(ThirdPartyPresenter task) {
    this.task = task;
  }

  @Override
  public void start() {
    RedeemManager.getThirdPartyAccess(new ThirdPartyTask(this));
  }

  public static class ThirdPartyTask implements RedeemManager.ThirdPartyAccessCallback {
    public final ThirdPartyController controller;

    public ThirdPartyTask(ThirdPartyController controller) {
      this.controller = controller;
    }

  }
}
