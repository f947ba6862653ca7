/*
 * On click, calls PaymentSetupActivity's static sendSupportEmail with the held activity; which
 * view was clicked does not matter.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.PaymentSetupActivity;

public class PaymentSetupClickListener extends ThrottledClickListener {

    public final PaymentSetupActivity activity;

    public PaymentSetupClickListener(PaymentSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        PaymentSetupActivity.sendSupportEmail(activity);
    }
}
