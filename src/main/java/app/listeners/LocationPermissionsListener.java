/*
 * Receives the tracking-permission result for LocationPermissionsActivity. A grant closes the
 * activity with RESULT_OK for its caller, and a denial keeps it open on step 3.
 */
package app.listeners;

import android.app.Activity;

import com.cyrenix.consumer.LocationPermissionsActivity;

import app.location.LocationHelper;
import app.util.Logger;

public class LocationPermissionsListener implements LocationHelper.TrackingListener {

    public final LocationPermissionsActivity activity;

    public LocationPermissionsListener(LocationPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.logger.log(Logger.LogLevel.I, "onTrackingPermissionGranted()");

        // setResult must come before finish, or the caller would not receive RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onDenied() {
        activity.logger.log(Logger.LogLevel.I, "onTrackingPermissionDenied()");

        // Denial does not finish the activity.
        activity.showStep(3);
    }
}
