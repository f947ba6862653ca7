/*
 * Sends a single click on the payment setup screen's back control to the activity's onBackPressed,
 * the same path the system back key uses.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.PaymentSetupActivity;

public class PaymentSetupBackClickListener extends ThrottledClickListener {
    public final PaymentSetupActivity activity;

    public PaymentSetupBackClickListener(PaymentSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.onBackPressed();
    }
}
