/*
 * Handles the negative button on the location permissions screen. It logs the tap at info level
 * and finishes the activity, without requesting any permission.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.LocationPermissionsActivity;

public class LocationPermissionsNegativeClickListener extends ThrottledClickListener {

    private final LocationPermissionsActivity activity;

    public LocationPermissionsNegativeClickListener(LocationPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.I, "buttonNegative.onSingleClick()");
        activity.finish();
    }
}
