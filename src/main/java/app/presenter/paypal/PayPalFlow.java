package app.presenter.paypal;

/**
 * Actions PayPalPresenter delegates to PayPalController.
 */
public interface PayPalFlow {
  void loadServices();
  void cancelAddition();
  void addAddress(String payPalAddress);
}
