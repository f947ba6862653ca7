/*
 * Turns location-helper callbacks into check-in screen behaviour on the ActionCheckInActivity it
 * holds. GPS, permission, location and no-location events post their UI work with runOnUiThread,
 * so dialogs are touched on the UI thread whichever thread the callback arrives on. The activity's
 * waitingForGps flag decides whether a fix starts a places lookup or only closes the progress
 * dialog. gpsTurnOnRequested is set when GPS comes on. Reward results open prompts for the
 * qualifying cases, and the error and authorization callbacks only log.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.base.ShowErrorRunnable;
import app.location.LocationHelper;
import app.survey.model.GeoPoint;
import app.util.Logger;

import com.cyrenix.consumer.ActionCheckInActivity;
import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Listener for handling check-in GPS-related callbacks.
 */
public class ActionCheckInListener implements LocationHelper.LocationListener {

    /**
     * Activity whose dialogs, flags and logger every callback reads or changes; it is set once in
     * the constructor.
     */
    public final ActionCheckInActivity activity;

    public ActionCheckInListener(ActionCheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showEnableGpsDialog();
            }
        });
    }

    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");
        // Set on the calling thread before the dialog task is posted, so the flag is already true
        // when showCheckInDialog runs.
        activity.gpsTurnOnRequested = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showCheckInDialog();
            }
        });
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsDenied()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error toast is shown first, then the activity finishes, so check-in cannot
                // continue without location permission.
                activity.showErrorMessage(R.string.error_permissions_required,
                        Toast.LENGTH_LONG);
                activity.finish();
            }
        });
    }

    @Override
    public void onLocation(GeoPoint location) {
        activity.logger.log(Logger.LogLevel.I, "onLocation()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // waitingForGps works as a one-shot flag. It is cleared before the places request,
                // so only the first fix after it was set triggers requestPlacesWithMyLocation.
                // Later fixes only hide the progress dialog.
                if (activity.waitingForGps) {
                    activity.waitingForGps = false;
                    activity.requestPlacesWithMyLocation();
                } else {
                    activity.hideProgressDialog();
                }
            }
        });
    }

    @Override
    public void onError(String errorCode) {
        // Errors are only logged here; errorCode is neither shown to the user nor acted on.
        activity.logger.log(Logger.LogLevel.I,
                "onSendLocationAuthorizedError()");
    }

    @Override
    public void onReward(final RewardData rewardData) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");
        // rewardData must not be null. Prompts appear only for a new level or a DAB unlock,
        // otherwise the activity stays open. It finishes only from onConfirmed.
        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            activity.showRewardPromptsFromData(rewardData, new BTActionActivity.RewardCallback() {
                @Override
                public void onConfirmed() {
                    activity.finish();
                }

                @Override
                public void onDismissed() {
                    // Dismissing the prompt opens DABActivity on top instead of finishing this
                    // screen.
                    activity.startActivity(new Intent(activity, DABActivity.class));
                }
            });
        }
    }

    @Override
    public void onLocationAuthorized() {
        // Authorization only logs; no dialog or flag changes.
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsGranted()");
    }

    @Override
    public void onNoLocation() {
        activity.logger.log(Logger.LogLevel.I, "onLocationError()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
                // This already runs on the UI thread, so runOnUiThread executes the error toast at
                // once, before showCheckInDialog below reopens the check-in dialog.
                activity.runOnUiThread(new ShowErrorRunnable(activity,
                        R.string.error_location_not_solved, Toast.LENGTH_LONG));
                activity.showCheckInDialog();
            }
        });
    }

}
