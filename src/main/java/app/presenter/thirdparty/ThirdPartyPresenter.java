/*
 * Connects the third-party view to a ThirdPartyController created with itself. start is delegated
 * to the controller, and showError and showAccess reach the view only while one is attached.
 */
package app.presenter.thirdparty;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.ThirdPartyAccessData;

public class ThirdPartyPresenter extends BasePresenter<ThirdPartyView> implements ThirdPartyStep, ThirdPartyView {

  public ThirdPartyStep controller;

  public ThirdPartyPresenter(ThirdPartyView view) {
    this.view = view;
    controller = new ThirdPartyController(this);
  }

  @Override
  public void showError(String text) {
    if (hasView()) {
      view.showError(text);
    }
  }

  @Override
  public void start() {
    controller.start();
  }

  @Override
  public void showAccess(ThirdPartyAccessData thirdPartyAccessData) {
    if (hasView()) {
      view.showAccess(thirdPartyAccessData);
    }
  }
}
