/*
 * Handles a dashboard dialog's negative button by logging the press and dismissing the dialog. The
 * which argument is ignored, so any button this is attached to behaves the same.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.Logger;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardNegativeClickListener implements DialogInterface.OnClickListener {

    public final DashboardActivity activity;

    public DashboardNegativeClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logger.log(Logger.LogLevel.I, "negativeButton.onClick()");

        dialog.dismiss();
    }
}
