/*
 * On a single click, opens the payment setup screen from the redeem activity; all the work is done
 * by launchPaymentSetupActivity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.RedeemActivity;

public class RedeemPaymentSetupClickListener extends ThrottledClickListener {
    public final RedeemActivity activity;

    public RedeemPaymentSetupClickListener(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.launchPaymentSetupActivity();
    }
}
