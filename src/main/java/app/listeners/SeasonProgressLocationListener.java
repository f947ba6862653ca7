package app.listeners;

import android.content.Intent;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.base.BaseActivity;
import app.survey.model.GeoPoint;
import app.location.LocationListener2;
import app.util.Logger;

/**
 * Handles location-service events for the season progress screen. It drives the GPS prompt, the
 * progress dialog and the follow-up data fetches.
 */
public class SeasonProgressLocationListener implements LocationListener2 {
    public final SeasonProgressActivity activity;

    public SeasonProgressLocationListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGPSEnabled() {
        SeasonProgressActivity.getPresenterForPointsPending(activity).log(Logger.Level.INFO, "onGPSEnabled()");

        // The location prompt fragment is removed as soon as GPS comes on, whether or not a fix
        // already exists.
        activity.removeFragment(activity.locationFragment);

        // Without a fix, show the loading progress and request one. onLocation then hides the
        // progress and continues the fetches.
        if (!activity.locationManager.hasLocation()) {
            activity.runOnUiThread(new BaseActivity.ShowProgressRunnable(activity, R.string.loading_gps_progress));
            activity.locationManager.requestLocation();
        } else {
            // now get remaining data needed
            if (
                    activity.redeemVerifyData == null
                            && activity.countryName == null
            ) {
                // Redeem-verify data is fetched only when both it and countryName are still null.
                // Otherwise bucket data is fetched if it is missing.
                activity.fetchRedeemVerify();
            } else if (activity.bucketData == null) {
                activity.fetchBucketData();
            }
        }
    }

    @Override
    public void onGPSDisabled() {
        SeasonProgressActivity.getPresenterForEstimatedValue(activity).log(Logger.Level.INFO, "onGPSDisabled()");

        // The enable-location fragment appears only when no fix exists yet, so a known location
        // keeps the screen usable with GPS off.
        if (!activity.locationManager.hasLocation()) {
            activity.showFragment8("enableLocationFragment");
        }
    }

    @Override
    public void onLocationPermissionsGranted() {
        SeasonProgressActivity.getPresenterForEmployee(activity).log(Logger.Level.INFO, "onLocationPermissionsGranted()");
        activity.refreshOnResume = false;
    }

    @Override
    public void onLocationPermissionsDenied() {
        SeasonProgressActivity.getPresenterForRedeemTickets(activity).log(Logger.Level.INFO, "onLocationPermissionsDenied()");

        // A denied permission or an unsolved location both end the screen after the error is
        // queued on the UI thread.
        activity.runOnUiThread(new BaseActivity.ShowErrorRunnable(activity, R.string.error_permissions_required, 1));
        activity.finish();
    }

    @Override
    public void onLocationError() {
        SeasonProgressActivity.getPresenterForTotalPoints(activity).log(Logger.Level.INFO, "onLocationError()");

        // The progress dialog shown while waiting for a fix is hidden before the error appears.
        activity.hideProgressDialog();

        activity.runOnUiThread(new BaseActivity.ShowErrorRunnable(activity, R.string.error_location_not_solved, 1));
        activity.finish();
    }

    @Override
    public void onLocation(GeoPoint location) {
        SeasonProgressActivity.getPresenterForActionPoints(activity).log(Logger.Level.DEBUG, "onLocation()");

        activity.hideProgressDialog();

        activity.removeFragmentWithAnimation(activity.locationFragment, true);
        // Cleared after removal, so later removals of locationFragment receive null.
        activity.locationFragment = null;

        // This path checks only redeemVerifyData, not countryName, when choosing which fetch to
        // run.
        if (activity.redeemVerifyData == null) {
            activity.fetchRedeemVerify();
        } else if (activity.bucketData == null) {
            activity.fetchBucketData();
        }
    }

    @Override
    public void onSendLocationAuthorizedError(String error) {
        // Only the call name is logged; the error text is neither logged nor shown.
        SeasonProgressActivity.getPresenterForRedeemVerify(activity).log(Logger.Level.INFO, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onSendLocationAuthorized(final RewardData rewardData) {
        SeasonProgressActivity.getPresenterForBucketData(activity).log(Logger.Level.INFO, "onSendLocationAuthorized()");

        // Prompts appear only for a new level or an unlock. Confirming closes this screen, and
        // dismissing opens DABActivity.
        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            activity.showRewardPromptsFromData(rewardData, new BTActionActivity.RewardCallback() {
                @Override
                public void onConfirmed() {
                    activity.finish();
                }
                @Override
                public void onDismissed() {
                    activity.startActivity(new Intent(activity, DABActivity.class));
                }
            });
        }
    }
}
