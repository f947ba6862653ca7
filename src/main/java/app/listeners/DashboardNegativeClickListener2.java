/*
 * Handles a dashboard dialog's negative button: it logs the click, hides the activity's progress
 * dialog and dismisses the dialog that raised the click, without starting any request.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.Logger;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardNegativeClickListener2 implements DialogInterface.OnClickListener {
    public final DashboardActivity activity;

    public DashboardNegativeClickListener2(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.logger.log(Logger.LogLevel.I, "negativeButton.onClick()");
        this.activity.hideProgressDialog();
        dialog.dismiss();
    }
}
