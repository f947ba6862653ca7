package app.listeners;

import android.app.Activity;

import app.core.AppConstants;
import app.base.BaseActivity.ShowErrorRunnable;
import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.util.Logger;
import com.cyrenix.consumer.LocationPermissionsActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Only the grant and denial callbacks act. Every other location callback just logs.
 */
public class LocationPermissionsCallback implements LocationHelper.LocationListener2 {

    public final LocationPermissionsActivity activity;

    public LocationPermissionsCallback(LocationPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGPSDisabled4() {
        LocationPermissionsActivity.getLogger2(activity).log(Logger.Level.I, "onGPSDisabled()");
    }

    @Override
    public void onLocationError4() {
        LocationPermissionsActivity.getLogger8(activity).log(Logger.Level.I, "onLocationError()");
    }

    @Override
    public void onLocationPermissionsGranted4() {
        LocationPermissionsActivity.getLogger9(activity).log(Logger.Level.I, "onLocationPermissionsGranted()");

        // Before Android Q, a grant ends the flow with RESULT_OK. On Q or later, this callback
        // leaves the activity open with no result set.
        if (!AppConstants.isQOrLater) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onLocationPermissionsDenied4() {
        LocationPermissionsActivity.getLogger10(activity).log(Logger.Level.I, "onLocationPermissionsDenied()");
        // Posted through runOnUiThread so the error shows on the UI thread, whichever thread calls
        // this.
        activity.runOnUiThread(new ShowErrorRunnable(activity,
                R.string.error_permissions_required, 1));
        // A custom code that callers must match to detect denial. It differs from RESULT_OK (-1)
        // and RESULT_CANCELED (0).
        activity.setResult(-23);
        activity.finish();
    }

    @Override
    public void onLocation5(GeoPoint location) {
        LocationPermissionsActivity.getLogger7(activity).log(Logger.Level.I, "onLocation()");
    }

    @Override
    public void onSendLocationAuthorized4(RewardData rewardData) {
        LocationPermissionsActivity.getLogger11(activity).log(Logger.Level.I, "onSendLocationAuthorized()");
    }

    @Override
    public void onSendLocationAuthorizedError4(String errorMessage) {
        LocationPermissionsActivity.getLogger12(activity).log(Logger.Level.I, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onGPSEnabled4() {
        LocationPermissionsActivity.getLogger1(activity).log(Logger.Level.I, "onGPSEnabled()");
    }
}
