/*
 * On a click of the positive button on the location permissions screen, logs the click and then
 * calls the activity's showAndroidElevenSteps, passing false.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.LocationPermissionsActivity;

public class LocationPositiveClickListener extends ThrottledClickListener {
    public final LocationPermissionsActivity activity;

    public LocationPositiveClickListener(LocationPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "buttonPositive.onSingleClick()");
        this.activity.showAndroidElevenSteps(false);
    }
}
