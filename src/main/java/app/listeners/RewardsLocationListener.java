/*
 * Turns location callbacks for the rewards screen into screen changes. A missing location or a
 * denied permission shows an error and finishes the activity. A location fix or newly enabled GPS
 * removes the enable-location fragment and can lead to the promotions fragment. How GPS changes
 * are handled depends on whether the location manager already has a location, and reward data can
 * raise reward prompts.
 */
package app.listeners;

import android.content.Intent;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RewardsActivity;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.base.ShowProgressRunnable;
import app.base.ShowErrorRunnable;
import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.util.Logger.LogLevel;

public class RewardsLocationListener implements LocationHelper.LocationListener {

    public final RewardsActivity activity;

    public RewardsLocationListener(RewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoLocation() {
        activity.logger.log(LogLevel.I, "onLocationError()");
        activity.hideProgressDialog();
        // The error runnable is queued through runOnUiThread, while hideProgressDialog and finish
        // are called directly on the callback's thread.
        activity.runOnUiThread(new ShowErrorRunnable(activity,
                R.string.error_location_not_solved, 1));
        activity.finish();
    }

    @Override
    public void onLocation(GeoPoint point) {
        activity.logger.log(LogLevel.D, "onLocation()");
        // The work is wrapped in runOnUiThread so that the dialog and fragment changes happen on
        // the UI thread, whatever thread delivers the fix.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardsActivity activity = RewardsLocationListener.this.activity;
                activity.hideProgressDialog();
                activity.removeFragmentWithAnimation(activity.enableLocationFragment, true);
                activity.enableLocationFragment = null;
                if (activity.countryName == null) {
                    activity.showFragment("availablePromotionsFragment");
                }
            }
        });
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(LogLevel.I, "onLocationPermissionsDenied()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardsLocationListener.this.activity.showErrorMessage(
                        R.string.error_permissions_required, 1);
                RewardsLocationListener.this.activity.finish();
            }
        });
    }

    @Override
    public void onReward(RewardData data) {
        activity.logger.log(LogLevel.I, "onSendLocationAuthorized()");
        // Prompts appear only when the data reports a new level or an unlocked DAB; otherwise this
        // reward is only logged. Confirming finishes the activity, and dismissing opens
        // DABActivity.
        if (data.hasNewLevelReached() || data.getDABUnlocked()) {
            activity.showRewardPromptsFromData(data, new BTActionActivity.RewardCallback() {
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

    @Override
    public void onGpsEnabled() {
        activity.logger.log(LogLevel.I, "onGPSEnabled()");
        RewardsActivity activity = this.activity;
        // The fragment is removed with false as the second argument, where onLocation passes true.
        activity.removeFragmentWithAnimation(activity.enableLocationFragment, false);
        // With a known location the promotions appear at once. Otherwise a GPS progress message is
        // posted and the location manager is started to find a location.
        if (activity.locationManager.hasLocation()) {
            activity.showFragment("availablePromotionsFragment");
        } else {
            activity.runOnUiThread(new ShowProgressRunnable(activity,
                    R.string.loading_gps_progress));
            activity.locationManager.start();
        }
    }

    @Override
    public void onError(String error) {
        activity.logger.log(LogLevel.I, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(LogLevel.I, "onGPSDisabled()");
        RewardsActivity activity = this.activity;
        // The enable-location fragment is shown only when no location is known yet, so an earlier
        // fix keeps the current screen.
        if (!activity.locationManager.hasLocation()) {
            activity.showFragment("enableLocationFragment");
        }
    }

    @Override
    public void onLocationAuthorized() {
        activity.logger.log(LogLevel.I, "onLocationPermissionsGranted()");
        // Only the pending flag changes here; this callback starts no location request.
        activity.locationPermissionPending = false;
    }
}
