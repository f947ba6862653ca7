/*
 * Click handler on the payment setup screen that calls
 * PaymentSetupActivity.launchChangePhoneNumber with the activity it holds.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.PaymentSetupActivity;

public class PaymentSetupClickListener2 extends ThrottledClickListener {

        public final PaymentSetupActivity activity;

        public PaymentSetupClickListener2(PaymentSetupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSingleClick(View v) {
            PaymentSetupActivity.launchChangePhoneNumber(activity);
        }
    }
