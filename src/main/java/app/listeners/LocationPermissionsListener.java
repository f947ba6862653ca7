package app.listeners;

import android.app.Activity;

import com.cyrenix.consumer.LocationPermissionsActivity;

import app.location.TrackingListener;
import app.util.Logger;

public class LocationPermissionsListener implements TrackingListener {

    public final LocationPermissionsActivity activity;

    public LocationPermissionsListener(LocationPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackingPermissionGranted() {
        LocationPermissionsActivity.getGrantedLogger(activity).log(Logger.Level.INFO, "onTrackingPermissionGranted()");

        // RESULT_OK is set before finish so the calling activity receives it with the result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onTrackingPermissionDenied() {
        LocationPermissionsActivity.getDeniedLogger(activity).log(Logger.Level.INFO, "onTrackingPermissionDenied()");

        // Denial does not finish the screen; it moves to step 3 instead.
        activity.showStep2(3);
    }
}
