/*
 * Holds a reference to the payment setup activity and implements PaymentServiceListener,
 * overriding no methods here.
 */
package app.listeners;

import app.adapters.PaymentServiceAdapter;

import com.cyrenix.consumer.PaymentSetupActivity;

public class PaymentCallbackListener implements PaymentServiceAdapter.PaymentServiceListener {
    public final PaymentSetupActivity activity;

    public PaymentCallbackListener(PaymentSetupActivity activity) {
        this.activity = activity;
    }
}
