/*
 * Carries location outcomes into the redeem activity. A resolved location removes the location
 * prompt fragment and loads redeem info if none is loaded, while a missing location or denied
 * permission shows an error and finishes the activity. When GPS turns on, it either starts the
 * location helper with a progress message or loads redeem info. When GPS is off with no known
 * location, it shows the enable-location fragment. A reward result may bring up reward prompts,
 * and some callbacks switch to the UI thread before touching views.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.base.ShowProgressRunnable;
import app.base.ShowErrorRunnable;
import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.util.Logger;
import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class RedeemLocationCallback implements LocationHelper.LocationListener {

    public final RedeemActivity activity;

    public RedeemLocationCallback(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoLocation() {
        activity.logger.log(Logger.LogLevel.I, "onLocationError()");
        activity.hideProgressDialog();
        // The error is posted to the UI thread, but finish() runs on the calling thread right
        // away.
        activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_location_not_solved, Toast.LENGTH_LONG));
        activity.finish();
    }

    @Override
    public void onLocation(GeoPoint geoPoint) {
        activity.logger.log(Logger.LogLevel.I, "onLocation()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
                activity.removeFragmentWithAnimation(activity.locationPromptFragment, true);
                // Clearing the field after removal means later code sees no prompt fragment.
                activity.locationPromptFragment = null;
                // Redeem info is fetched only when both the options data and the country name are
                // unset, so a repeat location fix does not load it again.
                if (activity.redeemOptionsData == null && activity.countryName == null) {
                    activity.getRedeemInfo();
                }
            }
        });
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsDenied()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showErrorMessage(R.string.error_permissions_required, Toast.LENGTH_LONG);
                activity.finish();
            }
        });
    }

    @Override
    public void onReward(RewardData rewardData) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");
        // Prompts appear only for a new level or an unlocked DAB; any other reward is just logged.
        // Confirming finishes the redeem screen, and dismissing opens DABActivity.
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

    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");
        // The prompt is removed with false here, unlike the true passed in onLocation.
        activity.removeFragmentWithAnimation(activity.locationPromptFragment, false);
        // With no location yet, a GPS progress message is posted and the helper is started; with a
        // location, redeem info is fetched only if the options data is still missing.
        if (!activity.locationHelper.hasLocation()) {
            activity.runOnUiThread(new ShowProgressRunnable(activity, R.string.loading_gps_progress));
            activity.locationHelper.start();
        } else if (activity.redeemOptionsData == null) {
            activity.getRedeemInfo();
        }
    }

    @Override
    public void onError(String errorMessage) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");
        if (!activity.locationHelper.hasLocation()) {
            activity.showFragment("enableLocationFragment");
        }
    }

    @Override
    public void onLocationAuthorized() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsGranted()");
        // Clears the waiting flag only; no location request starts here.
        activity.awaitingLocation = false;
    }
}
