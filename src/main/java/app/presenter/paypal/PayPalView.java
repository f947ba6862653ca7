/*
 * Results for the PayPal screen: loaded services or an empty signal, an added address, and
 * separate service, address and session errors.
 */
package app.presenter.paypal;

import com.cyrenix.network.models.AddPayPalAddressData;
import com.cyrenix.network.models.PaymentService;

import java.util.ArrayList;

public interface PayPalView {
  void onAddressError(String message);
  void onAddressAdded(AddPayPalAddressData payPalAddressData);
  void onSessionError(String message);
  void onServicesError(String message);
  void onServicesLoaded(ArrayList<PaymentService> paymentServices);
  void onEmpty();
}
