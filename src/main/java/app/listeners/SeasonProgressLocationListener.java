/*
 * Drives SeasonProgressActivity through location and reward callbacks. GPS callbacks remove or
 * show enableLocationFragment, and start locationManager under a progress message when no fix
 * exists. A location hides that progress, drops the fragment and fetches whichever data is still
 * null: redeem verification first, then bucket data. Permission denial or a missing location shows
 * an error and finishes the activity. A reward that reaches a new level or unlocks DAB shows
 * prompts that either finish the screen or open DABActivity.
 */
package app.listeners;

import android.content.Intent;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.base.ShowProgressRunnable;
import app.base.ShowErrorRunnable;
import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.util.Logger;

public class SeasonProgressLocationListener implements LocationHelper.LocationListener {
    public final SeasonProgressActivity activity;

    public SeasonProgressLocationListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");

        activity.removeFragment(activity.enableLocationFragment);

        // Without a fix, data loading waits: onLocation continues it once locationManager reports.
        if (!activity.locationManager.hasLocation()) {
            activity.runOnUiThread(new ShowProgressRunnable(activity, R.string.loading_gps_progress));
            activity.locationManager.start();
        } else {
            // now get remaining data needed
            if (
                    activity.redeemVerifyData == null
                            && activity.countryName == null
            ) {
                // Needs both redeemVerifyData and countryName null, unlike onLocation, which
                // checks redeemVerifyData alone. With a known country but no verify data, this
                // path goes on to the bucket check instead.
                activity.fetchRedeemVerify();
            } else if (activity.bucketData == null) {
                activity.fetchBucketData();
            }
        }
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");

        // The enable-location prompt appears only when no fix is held. With a location already
        // available, nothing is shown.
        if (!activity.locationManager.hasLocation()) {
            activity.showFragment("enableLocationFragment");
        }
    }

    @Override
    public void onLocationAuthorized() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsGranted()");
        // Granting permission only clears refreshOnResume; no location request starts here.
        activity.refreshOnResume = false;
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsDenied()");

        activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_permissions_required, 1));
        // The activity finishes right after the error is posted, so permission is required to stay
        // on this screen.
        activity.finish();
    }

    @Override
    public void onNoLocation() {
        activity.logger.log(Logger.LogLevel.I, "onLocationError()");

        // Hides any progress message shown by onGpsEnabled before the failure is reported.
        activity.hideProgressDialog();

        activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_location_not_solved, 1));
        activity.finish();
    }

    @Override
    public void onLocation(GeoPoint location) {
        activity.logger.log(Logger.LogLevel.D, "onLocation()");

        activity.hideProgressDialog();

        activity.removeFragmentWithAnimation(activity.enableLocationFragment, true);
        // The field is cleared after removal, so the activity no longer holds the fragment.
        activity.enableLocationFragment = null;

        if (activity.redeemVerifyData == null) {
            // Same order as onGpsEnabled: redeem verification first, and bucket data only once
            // redeemVerifyData exists.
            activity.fetchRedeemVerify();
        } else if (activity.bucketData == null) {
            activity.fetchBucketData();
        }
    }

    @Override
    public void onError(String error) {
        // Only logs; error is not shown and nothing is retried.
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onReward(final RewardData rewardData) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");

        // Prompts appear only for a new level or a DAB unlock; any other reward is ignored here.
        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            activity.showRewardPromptsFromData(rewardData, new BTActionActivity.RewardCallback() {
                @Override
                public void onConfirmed() {
                    // Confirming closes the season screen.
                    activity.finish();
                }
                @Override
                public void onDismissed() {
                    // Dismissal opens DABActivity on top, without finishing this activity.
                    activity.startActivity(new Intent(activity, DABActivity.class));
                }
            });
        }
    }
}
