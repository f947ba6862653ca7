/*
 * Handles the positive button of a dashboard dialog by showing a progress dialog and then asking
 * the presenter to refresh.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.Logger;
import com.cyrenix.consumer.DashboardActivity;

/**
 * Dashboard Positive Click Listener
 *
 */

public class DashboardPositiveClickListener2 implements DialogInterface.OnClickListener {

    public final DashboardActivity activity;

    public DashboardPositiveClickListener2(DashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * On Click
     *
     * @param dialog
     * @param which
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logger.log(Logger.LogLevel.I, "positiveButton.onClick()");
        activity.showProgressDialog(-1);
        // The refresh starts after the progress dialog is shown, so progress is visible from the
        // start of the reload.
        activity.getRequestCanceller().presenter.refresh();
    }

}
