/*
 * Handles a dashboard dialog's positive button: it logs the click, shows the activity's progress
 * dialog, then calls hideLoading on the presenter from getRequestCanceller. The clicked dialog is
 * not dismissed here.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.Logger;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardPositiveClickListener implements DialogInterface.OnClickListener {
    public final DashboardActivity activity;

    public DashboardPositiveClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.logger.log(Logger.LogLevel.I, "positiveButton.onClick()");
        this.activity.showProgressDialog(-1);
        this.activity.getRequestCanceller().presenter.hideLoading();
    }
}
