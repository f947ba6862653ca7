/*
 * Moves LocationPermissionsActivity to step 1 when its positive button is clicked, logging the
 * click first.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.LocationPermissionsActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class LocationPermissionsPositiveListener extends ThrottledClickListener {

    public final LocationPermissionsActivity activity;

    public LocationPermissionsPositiveListener(LocationPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonPositive.onSingleClick()");

        // If permission is later denied, LocationPermissionsListener moves the same activity to
        // step 3.
        activity.showStep(1);
    }
}
