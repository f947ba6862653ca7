package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.base.BaseActivity;
import app.location.LocationListener2;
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
public class ActionCheckInListener implements LocationListener2 {

    public final ActionCheckInActivity activity;

    public ActionCheckInListener(ActionCheckInActivity activity) {
        this.activity = activity;
    }

    /**
     * With GPS off, the enable-GPS prompt is shown again on the UI thread.
     */
    @Override
    public void onGPSDisabled() {
        ActionCheckInActivity.getGpsClosedLogger(activity).log(Logger.LogLevel.INFO, "onGPSDisabled()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActionCheckInActivity.retryShowEnableGps2(activity);
            }
        });
    }

    @Override
    public void onGPSEnabled() {
        ActionCheckInActivity.getStartLogger(activity).log(Logger.LogLevel.INFO, "onGPSEnabled()");
        // Set on the calling thread before the dialog is posted, so the flag is already true when
        // the check-in dialog runs.
        activity.gpsTurnOnRequested = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActionCheckInActivity.showCheckInDialog2(activity);
            }
        });
    }

    @Override
    public void onLocationPermissionsDenied() {
        ActionCheckInActivity.getStopLogger(activity).log(Logger.LogLevel.INFO, "onLocationPermissionsDenied()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Check-in cannot go on without location permission, so the error is shown and the
                // screen closes.
                ActionCheckInActivity.showErrorOnUiThread2(activity, R.string.error_permissions_required,
                        Toast.LENGTH_LONG);
                activity.finish();
            }
        });
    }

    @Override
    public void onLocation(GeoPoint location) {
        ActionCheckInActivity.getLocationLogger(activity).log(Logger.LogLevel.INFO, "onLocation()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first fix after waitingForGps requests places, because the flag is
                // cleared first. Later fixes only hide the progress dialog.
                if (activity.waitingForGps) {
                    activity.waitingForGps = false;
                    ActionCheckInActivity.requestPlacesWithMyLocation2(activity);
                } else {
                    activity.hideProgressDialog();
                }
            }
        });
    }

    /**
     * Only logged. The screen and any progress dialog are left as they are.
     */
    @Override
    public void onSendLocationAuthorizedError(String errorCode) {
        ActionCheckInActivity.getDestroyLogger(activity).log(Logger.LogLevel.INFO,
                "onSendLocationAuthorizedError()");
    }

    @Override
    public void onSendLocationAuthorized(final RewardData rewardData) {
        ActionCheckInActivity.getPauseLogger(activity).log(Logger.LogLevel.INFO, "onSendLocationAuthorized()");
        // rewardData must not be null. Prompts appear only for a new level or a DAB unlock,
        // otherwise the activity stays open. It finishes only from onFinish.
        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            activity.showRewardPromptsFromData(rewardData, new BTActionActivity.RewardCallback() {
                @Override
                public void onFinish() {
                    activity.finish();
                }

                @Override
                public void onOpenDab() {
                    activity.startActivity(new Intent(activity, DABActivity.class));
                }
            });
        }
    }

    @Override
    public void onLocationPermissionsGranted() {
        ActionCheckInActivity.getResumeLogger(activity).log(Logger.LogLevel.INFO, "onLocationPermissionsGranted()");
    }

    @Override
    public void onLocationError() {
        ActionCheckInActivity.getErrorLogger(activity).log(Logger.LogLevel.INFO, "onLocationError()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActionCheckInActivity.dismissProgress(activity);
                // Already on the UI thread, so this runs at once and the error shows before the
                // check-in dialog reopens.
                activity.runOnUiThread(new BaseActivity.ShowErrorRunnable(activity,
                        R.string.error_location_not_solved, Toast.LENGTH_LONG));
                ActionCheckInActivity.showCheckInDialog2(activity);
            }
        });
    }

}
