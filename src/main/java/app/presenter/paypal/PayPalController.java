/*
 * Each public request method gives RedeemManager a new listener that keeps a reference to this
 * controller, so a retry just calls the same method again and a fresh listener is made. Failure
 * handling for all three listeners is shared in handleFailure, which receives a retry action and
 * the presenter method that shows the error. No state is kept besides the presenter.
 */
package app.presenter.paypal;

import com.cyrenix.managers.SessionManager;

import app.core.AppConstants;
import app.location.RedeemManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

import java.util.function.Consumer;

/**
 * Runs PayPalPresenter's requests through RedeemManager. Successful results go from RedeemManager
 * straight to presenter's view; failures come back to the listeners below, which refresh the
 * session on UNAUTHENTICATED, repeat the request on ERROR_CONNECTION while the network is up, and
 * otherwise show the error.
 */
public class PayPalController implements PayPalFlow, AppConstants {

  public final PayPalPresenter presenter;

  public PayPalController(PayPalPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void getPaymentServices() {
    RedeemManager.getPaymentServices2(new PaymentServicesListener(this));
  }

  @Override
  public void disconnectPayPal() {
    RedeemManager.unlinkPayPalAddress(new UnlinkPayPalListener(this));
  }

  @Override
  public void addAddress(String payPalAddress) {
    RedeemManager.addPayPalAddress(payPalAddress, new AddPayPalAddressListener(this, payPalAddress));
  }

  /**
   * Shared failure handling; retry repeats the request, show reports the error to the view.
   */
  static void handleFailure(String error, final Runnable retry, final Consumer<String> show) {
    // A switch on a null String throws, so null becomes "" and is shown through the default
    // branch.
    if (error == null) error = "";
    switch (error) {
      case "UNAUTHENTICATED":
        SessionManager.refreshToken(new TextCallback() {
          @Override
          public void onEmpty() {
            // An empty refresh answer is taken as success and the original request is sent again.
            retry.run();
          }

          @Override
          public void onText(String text) {
            // A refresh that itself fails as UNAUTHENTICATED logs the user out instead of showing
            // an error.
            if (text.equals("UNAUTHENTICATED")) SessionManager.logOut();
            else show.accept(text);
          }
        });
        break;
      case "ERROR_CONNECTION":
        // There is no retry limit: each connection error while the network is reported up starts
        // the request again.
        if (NetworkUtils.isNetworkAvailable()) retry.run();
        else show.accept(error);
        break;
      default:
        show.accept(error);
        break;
    }
  }

  public static class PaymentServicesListener implements RedeemManager.PaymentServicesCallback {
    public final PayPalController interactor;

    public PaymentServicesListener(PayPalController interactor) {
      this.interactor = interactor;
    }

    public void onFailure(String error) {
      handleFailure(error, interactor::getPaymentServices, interactor.presenter::onServicesError);
    }
  }

  public static class UnlinkPayPalListener implements RedeemManager.UnlinkPayPalCallback {
    public final PayPalController interactor;

    public UnlinkPayPalListener(PayPalController interactor) {
      this.interactor = interactor;
    }

    public void onFailure(String error) {
      // Unlink failures are shown through onAddressError.
      handleFailure(error, interactor::disconnectPayPal, interactor.presenter::onAddressError);
    }
  }

  public static class AddPayPalAddressListener implements RedeemManager.AddPayPalAddressCallback {
    public final PayPalController interactor;
    public final String payPalAddress;

    public AddPayPalAddressListener(PayPalController interactor, String payPalAddress) {
      this.interactor = interactor;
      this.payPalAddress = payPalAddress;
    }

    public void onFailure(String error) {
      // The lambda captures the address given to addAddress, so a retry resends the same address;
      // errors here go to onSessionError.
      handleFailure(error, () -> interactor.addAddress(payPalAddress), interactor.presenter::onSessionError);
    }
  }
}
