/*
 * Forwards the screen's PayPal requests to a PayPalController built with this presenter, and
 * passes the results back to the PayPalView only while a view is attached, so results that arrive
 * after the view is detached are ignored.
 */
package app.presenter.paypal;

import com.cyrenix.network.models.AddPayPalAddressData;
import com.cyrenix.network.models.PaymentService;

import app.presenter.core.BasePresenter;

import java.util.ArrayList;

public class PayPalPresenter extends BasePresenter<PayPalView> implements PayPalFlow, PayPalView {

  public PayPalFlow flow;

  public PayPalPresenter(PayPalView view) {
    this.view = view;
    // The controller receives this presenter so its results reach the PayPalView methods below.
    this.flow = new PayPalController(this);
  }

  @Override
  public void getPaymentServices() {
    flow.getPaymentServices();
  }

  @Override
  public void disconnectPayPal() {
    flow.disconnectPayPal();
  }

  /**
   * Each result callback below drops its result when hasView is false.
   */
  @Override
  public void onAddressError(String message) {
    if (hasView()) {
      view.onAddressError(message);
    }
  }

  @Override
  public void addAddress(String payPalAddress) {
    flow.addAddress(payPalAddress);
  }

  @Override
  public void onAddressAdded(AddPayPalAddressData payPalAddressData) {
    if (hasView()) {
      view.onAddressAdded(payPalAddressData);
    }
  }

  @Override
  public void onSessionError(String message) {
    if (hasView()) {
      view.onSessionError(message);
    }
  }

  @Override
  public void onServicesError(String message) {
    if (hasView()) {
      view.onServicesError(message);
    }
  }

  @Override
  public void onServicesLoaded(ArrayList<PaymentService> paymentServices) {
    if (hasView()) {
      view.onServicesLoaded(paymentServices);
    }
  }

  @Override
  public void onEmpty() {
    if (hasView()) {
      view.onEmpty();
    }
  }
}
