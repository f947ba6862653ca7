/*
 * Single-click handler for the dashboard's positive button; it writes one log line and takes no
 * other action.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.DashboardActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class DashboardPositiveListener extends ThrottledClickListener {
    public final DashboardActivity activity;

    public DashboardPositiveListener(final DashboardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "PositiveButton.onSingleClick()");
    }
}
