package app.listeners;

import com.cyrenix.consumer.DashboardActivity;

import app.adapters.ConfigurableDialog;
import app.util.Logger;

/**
 * Told when the partner-offers technical-issues prompt closes; its buttons do the work, so this
 * only logs.
 */
public class DashboardCloseListener implements ConfigurableDialog.OnClosedListener {
    public final DashboardActivity activity;

    public DashboardCloseListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.logger.log(Logger.LogLevel.I, "onClosed()");
    }
}
