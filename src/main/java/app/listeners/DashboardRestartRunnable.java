/*
 * When run, clears the dashboard's selection by setting selectedPosition to -1, then hides the
 * activity's progress dialog.
 */
package app.listeners;

import com.cyrenix.consumer.DashboardActivity;

public class DashboardRestartRunnable implements Runnable {

    public final DashboardActivity activity;

    public DashboardRestartRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedPosition = -1;
        activity.hideProgressDialog();
    }
}
