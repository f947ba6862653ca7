/*
 * Applies the outcome of a tracking permission request to the settings screen through
 * SettingsActivity.setLocationEnabled.
 */
package app.listeners;

import app.location.LocationHelper;
import app.location.PrefManager;
import app.util.Logger;
import com.cyrenix.consumer.SettingsActivity;

public class SettingsTrackingPermissionListener implements LocationHelper.TrackingListener {

    public final SettingsActivity activity;

    public SettingsTrackingPermissionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.logger.log(Logger.LogLevel.I, "onTrackingPermissionGranted()");
        // A grant always enables location.
        SettingsActivity.setLocationEnabled(activity, true);
    }

    @Override
    public void onDenied() {
        activity.logger.log(Logger.LogLevel.I, "onTrackingPermissionGranted()");
        // A denial does not force location off: the stored tracking_enabled preference is used
        // instead, and it counts as true when unset.
        SettingsActivity.setLocationEnabled(activity, PrefManager.getBoolean("tracking_enabled", true));
    }
}
