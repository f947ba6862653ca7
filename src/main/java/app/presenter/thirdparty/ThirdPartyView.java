/*
 * Screen callbacks for the access data or an error text.
 */
package app.presenter.thirdparty;

import com.cyrenix.network.models.ThirdPartyAccessData;

public interface ThirdPartyView {
  void showError(String text);
  void showAccess(ThirdPartyAccessData thirdPartyAccessData);
}
