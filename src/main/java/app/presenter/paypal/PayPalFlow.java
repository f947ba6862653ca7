/*
 * PayPal actions a screen can start, handled by PayPalController.
 */
package app.presenter.paypal;

public interface PayPalFlow {
  void getPaymentServices();
  void disconnectPayPal();
  void addAddress(String payPalAddress);
}
