/*
 * Negative-button handler for a dialog on the payment setup screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.cyrenix.consumer.PaymentSetupActivity;

import app.util.Logger;

public class PaymentSetupNegativeListener implements DialogInterface.OnClickListener {
    public final PaymentSetupActivity activity;

    public PaymentSetupNegativeListener(final PaymentSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logger.log(Logger.LogLevel.I, "negativeButton.onClick()");
        // Dismisses the activity's dialog field rather than the dialog parameter, so that field
        // must point at the dialog this button belongs to.
        activity.dialog.dismiss();
    }
}
