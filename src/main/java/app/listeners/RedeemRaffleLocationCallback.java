/*
 * Reacts to location events for the raffle redeem screen and moves it from waiting for a position
 * to fetching bucket data. When GPS is enabled and no fix is held, it starts the location manager.
 * When a fix arrives, it removes the location prompt and fetches bucket data, but only while
 * bucketReward is null. A missing location or a denied permission shows an error and finishes the
 * activity. A reward that reaches a new level or unlocks DAB shows reward prompts.
 */
package app.listeners;

import android.content.Intent;

import app.base.ShowProgressRunnable;
import app.base.ShowErrorRunnable;
import app.location.LocationHelper;
import app.survey.model.GeoPoint;
import app.util.Logger;
import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemRaffleActivity;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Redeem Raffle Location Callback
 *
 */

public class RedeemRaffleLocationCallback implements LocationHelper.LocationListener {

    public final RedeemRaffleActivity activity;

    public RedeemRaffleLocationCallback(RedeemRaffleActivity activity) {
        this.activity = activity;
    }

    /**
     * onLocationError
     */
    @Override
    public void onNoLocation() {
        activity.logger.log(Logger.LogLevel.I, "onLocationError()");
        activity.hideProgressDialog();
        // The error is posted to the UI thread while finish is called right away, so the message
        // is queued before the activity starts closing.
        activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_location_not_solved, 1));
        activity.finish();
    }

    /**
     * onLocation
     *
     * @param geoPoint
     */
    @Override
    public void onLocation(GeoPoint geoPoint) {
        activity.logger.log(Logger.LogLevel.I, "onLocation()");
        // View and fragment changes are posted through runOnUiThread so they run on the main
        // thread, whichever thread delivers the fix.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
                activity.removeFragmentWithAnimation(activity.locationPromptFragment, true);
                // The reference is cleared after removal so the activity no longer points at the
                // removed fragment.
                activity.locationPromptFragment = null;
                // bucketReward acts as a guard: data is fetched only while it is null, so a later
                // fix does not fetch again once a reward is held.
                if (activity.bucketReward == null) {
                    activity.fetchBucketData();
                }
            }
        });
    }

    /**
     * onLocationPermissionsDenied
     */
    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsDenied()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemRaffleActivity.showErrorOnUiThread(activity, R.string.error_permissions_required, 1);
                activity.finish();
            }
        });
    }

    /**
     * onSendLocationAuthorized
     *
     * @param rewardData
     */
    @Override
    public void onReward(RewardData rewardData) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");
        // Prompts appear only for a new level or a DAB unlock. Any other reward is ignored here.
        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            // Confirming closes this screen, while dismissing opens DABActivity on top of it.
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

    /**
     * onGPSEnabled
     */
    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");
        activity.removeFragmentWithAnimation(activity.locationPromptFragment, false);
        // Without a fix, progress is shown and the manager is started so that a fix can arrive. If
        // a fix is already held, missing bucket data is fetched at once.
        if (!activity.locationManager.hasLocation()) {
            activity.runOnUiThread(new ShowProgressRunnable(activity, R.string.loading_gps_progress));
            activity.locationManager.start();
        } else if (activity.bucketReward == null) {
            activity.fetchBucketData();
        }
    }

    /**
     * onSendLocationAuthorizedError
     *
     * @param e
     */
    @Override
    public void onError(String e) {
        // Errors are only logged, and the screen stays as it is.
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorizedError()");
    }

    /**
     * onGPSDisabled
     */
    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");
        if (!activity.locationManager.hasLocation()) {
            // The enable location fragment is shown only when no fix is held, so losing GPS after
            // a fix lets the flow continue.
            activity.showFragment("enableLocationFragment");
        }
    }

    /**
     * onLocationPermissionsGranted
     */
    @Override
    public void onLocationAuthorized() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsGranted()");
        // Clearing isLocationAuthorizing marks the permission request as finished.
        activity.isLocationAuthorizing = false;
    }
}
