package app.listeners;

import android.widget.Toast;

import app.base.BaseActivity;
import app.location.LocationListener2;
import app.survey.model.GeoPoint;
import app.util.Logger;

import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Location callbacks for the dashboard. Most outcomes clear isLocationAuthorizing so a new
 * authorization can start.
 */
public class DashboardLocationListener2 implements LocationListener2 {

    public final DashboardActivity activity;

    public DashboardLocationListener2(DashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * GPS on and GPS off both rerun the permission check with tag "dashboard" and true. The GPS
     * state itself is not used.
     */
    @Override
    public void onGPSDisabled() {
        DashboardActivity.getPresenterForGps(activity).log(Logger.LogLevel.INFO, "onGPSDisabled()");
        activity.locationHelper.checkLocationPermissionsGranted("dashboard", true);
    }

    @Override
    public void onGPSEnabled() {
        DashboardActivity.getPresenterForYieldDetail(activity).log(Logger.LogLevel.INFO, "onGPSEnabled()");
        activity.locationHelper.checkLocationPermissionsGranted("dashboard", true);
    }

    @Override
    public void onLocationPermissionsDenied() {
        DashboardActivity.getPresenterForUpload(activity).log(Logger.LogLevel.INFO, "onPermissionsDenied()");
        // Cleared before the toast so authorization is no longer treated as in progress.
        activity.isLocationAuthorizing = false;
        activity.runOnUiThread(new BaseActivity.ShowErrorRunnable(activity, R.string.error_permissions_required,
                Toast.LENGTH_LONG));
    }

    /**
     * A fix is only logged here. The reward result arrives through onSendLocationAuthorized.
     */
    @Override
    public void onLocation(GeoPoint location) {
        DashboardActivity.getPresenterForGoogleLogout(activity).log(Logger.LogLevel.INFO, "onLocation()");
    }

    @Override
    public void onSendLocationAuthorizedError(String errorCode) {
        DashboardActivity.getPresenterForWallet(activity).log(Logger.LogLevel.ERROR, "onSendLocationAuthorizedError()"
                + " errorCode: " + errorCode);
        // The error code goes to both loggers before the progress dialog is hidden and the error
        // is handled.
        activity.logger.log(Logger.LogLevel.ERROR, "onSendLocationAuthorizedError() errorCode: " + errorCode);
        activity.hideProgressDialog();
        activity.handleErrorCode2(errorCode, R.string.error_complete_action);
        activity.isLocationAuthorizing = false;
    }

    @Override
    public void onSendLocationAuthorized(final RewardData rewardData) {
        DashboardActivity.getPresenterForVerify(activity).log(Logger.LogLevel.INFO, "onSendLocationAuthorized()");
        activity.logger.log(Logger.LogLevel.INFO, "processLocationAuthorized() rewardData: " + rewardData);
        activity.hideProgressDialog();
        activity.isLocationAuthorizing = false;

        // A null rewardData or one without a reward just refreshes the dashboard. Otherwise the
        // reward animation plays with toggle and action listeners.
        if (rewardData == null || !rewardData.hasReward()) {
            activity.refreshDashboard2(true);
        } else {
            activity.showRewardAnimationFromData(rewardData, false,
                new DashboardToggleListener(activity),
                new DashboardActionListener(activity)
            );
        }
    }

    @Override
    public void onLocationPermissionsGranted() {
        DashboardActivity.getPresenterForOverlay(activity).log(Logger.LogLevel.INFO, "onPermissionsGranted()");
        activity.isLocationAuthorizing = false;
    }

    /**
     * Only logged at ERROR. Unlike the other outcomes, isLocationAuthorizing is left unchanged.
     */
    @Override
    public void onLocationError() {
        DashboardActivity.getPresenterForLocation(activity).log(Logger.LogLevel.ERROR, "onLocationError()");
    }

}
