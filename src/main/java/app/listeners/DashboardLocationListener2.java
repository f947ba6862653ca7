/*
 * Handles location-helper callbacks for DashboardActivity during a location authorization. Either
 * change in GPS state reruns the helper's permission check for "dashboard". The denied, error,
 * reward and authorized callbacks each clear the activity's isLocationAuthorizing flag. Error and
 * reward results also hide the progress dialog. A reward result then either refreshes the
 * dashboard or plays the reward animation.
 */
package app.listeners;

import android.widget.Toast;

import app.base.ShowErrorRunnable;
import app.location.LocationHelper;
import app.survey.model.GeoPoint;
import app.util.Logger;

import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class DashboardLocationListener2 implements LocationHelper.LocationListener {

    public final DashboardActivity activity;

    public DashboardLocationListener2(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");
        // GPS turning off and turning on both go back through checkLocationPermissionsGranted with
        // the same arguments, leaving the next step to the helper.
        activity.locationHelper.checkLocationPermissionsGranted("dashboard", true);
    }

    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");
        activity.locationHelper.checkLocationPermissionsGranted("dashboard", true);
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onPermissionsDenied()");
        activity.isLocationAuthorizing = false;
        // The flag is cleared before the permissions toast is posted to the UI thread.
        activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_permissions_required,
                Toast.LENGTH_LONG));
    }

    @Override
    public void onLocation(GeoPoint location) {
        activity.logger.log(Logger.LogLevel.I, "onLocation()");
    }

    @Override
    public void onError(String errorCode) {
        activity.logger.log(Logger.LogLevel.E, "onSendLocationAuthorizedError()"
                + " errorCode: " + errorCode);
        activity.logger.log(Logger.LogLevel.E, "onSendLocationAuthorizedError() errorCode: " + errorCode);
        activity.hideProgressDialog();
        // handleErrorCode receives the server code together with error_complete_action as the
        // message resource for this action.
        activity.handleErrorCode(errorCode, R.string.error_complete_action);
        activity.isLocationAuthorizing = false;
    }

    @Override
    public void onReward(final RewardData rewardData) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");
        activity.logger.log(Logger.LogLevel.I, "processLocationAuthorized() rewardData: " + rewardData);
        activity.hideProgressDialog();
        activity.isLocationAuthorizing = false;

        // A null rewardData, or one without a reward, only refreshes the dashboard with true.
        // Otherwise the reward animation runs with a new toggle listener and a new action
        // listener, both bound to the same activity.
        if (rewardData == null || !rewardData.hasReward()) {
            activity.refreshDashboard(true);
        } else {
            activity.showRewardAnimationFromData(rewardData, false,
                new DashboardToggleListener(activity),
                new DashboardActionListener(activity)
            );
        }
    }

    @Override
    public void onLocationAuthorized() {
        activity.logger.log(Logger.LogLevel.I, "onPermissionsGranted()");
        activity.isLocationAuthorizing = false;
    }

    @Override
    public void onNoLocation() {
        // A missing location is only logged; isLocationAuthorizing keeps its current value.
        activity.logger.log(Logger.LogLevel.E, "onLocationError()");
    }

}
