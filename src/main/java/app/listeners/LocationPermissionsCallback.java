/*
 * Receives LocationHelper outcomes for the location permissions screen and turns the permission
 * outcomes into an activity result. Only two callbacks act. A grant finishes with RESULT_OK on
 * versions before Q. A denial shows an error and finishes with result code -23. The GPS, location,
 * reward and error callbacks only log their event name.
 */
package app.listeners;

import android.app.Activity;

import app.core.AppConstants;
import app.base.ShowErrorRunnable;
import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.util.Logger;
import com.cyrenix.consumer.LocationPermissionsActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class LocationPermissionsCallback implements LocationHelper.LocationListener {

    public final LocationPermissionsActivity activity;

    public LocationPermissionsCallback(LocationPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");
    }

    @Override
    public void onNoLocation() {
        activity.logger.log(Logger.LogLevel.I, "onLocationError()");
    }

    @Override
    public void onLocationAuthorized() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsGranted()");

        // On Q or later a grant does not close the screen, so the activity stays open and this
        // callback sets no result.
        if (!AppConstants.isQOrLater) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsDenied()");
        // The error display goes through runOnUiThread, while setResult and finish() below run
        // directly on whichever thread delivered this callback.
        activity.runOnUiThread(new ShowErrorRunnable(activity,
                R.string.error_permissions_required, 1));
        activity.setResult(-23);
        activity.finish();
    }

    @Override
    public void onLocation(GeoPoint location) {
        activity.logger.log(Logger.LogLevel.I, "onLocation()");
    }

    @Override
    public void onReward(RewardData rewardData) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");
    }

    @Override
    public void onError(String errorMessage) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");
    }
}
