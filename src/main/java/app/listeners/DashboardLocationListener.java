/*
 * Receives location callbacks for the dashboard. Every event is only logged, except GPS being
 * switched on, which starts the activity's location helper again.
 */
package app.listeners;

import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.util.Logger;

public class DashboardLocationListener implements LocationHelper.LocationListener {
    public final DashboardActivity activity;

    public DashboardLocationListener(final DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoLocation() {
        // The log text differs from the method name, so search the logs for onLocationError rather
        // than onNoLocation.
        activity.logger.log(Logger.LogLevel.I, "onLocationError()");
    }

    @Override
    public void onLocation(GeoPoint currentLocation) {
        activity.logger.log(Logger.LogLevel.I, "onLocation()");
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsDenied()");
    }

    @Override
    public void onReward(final RewardData rewardData) {
        // The reward data is ignored on the dashboard; only the event is logged.
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");
    }

    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");
        // Starting the helper again lets location updates resume once GPS is back.
        activity.locationHelper.start();
    }

    @Override
    public void onError(final String errorMessage) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");
    }

    @Override
    public void onLocationAuthorized() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsGranted()");
    }

}
