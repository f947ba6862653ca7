/*
 * Handles the positive button of the disconnect dialog: it logs the press, shows a progress dialog
 * and asks the request canceller's flow to disconnect PayPal.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.Logger;
import com.cyrenix.consumer.PaymentSetupActivity;

public class PaymentSetupDisconnectDialogListener implements DialogInterface.OnClickListener {

    public final PaymentSetupActivity activity;

    public PaymentSetupDisconnectDialogListener(PaymentSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logger.log(Logger.LogLevel.I, "positiveButton.onClick()");
        // disconnect PayPal
        activity.logger.log(Logger.LogLevel.I, "disconnectPayPal()");
        // The progress dialog is shown before the disconnect request is issued, and nothing here
        // hides it again.
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().flow.disconnectPayPal();
    }
}
