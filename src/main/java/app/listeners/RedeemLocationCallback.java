package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.base.BaseActivity;
import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.util.Logger;
import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Each location outcome either moves the redeem screen on or ends it. A location error or denied
 * permission always finishes the activity.
 */
public class RedeemLocationCallback implements LocationHelper.LocationListener2 {

    public final RedeemActivity activity;

    public RedeemLocationCallback(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationError() {
        RedeemActivity.getLoggerPayServiceSelect(activity).log(Logger.LogLevel.INFO, "onLocationError()");
        // The progress dialog is hidden before the error is posted and the activity finished.
        activity.hideProgressDialog();
        activity.runOnUiThread(new BaseActivity.ShowErrorRunnable(activity, R.string.error_location_not_solved, Toast.LENGTH_LONG));
        activity.finish();
    }

    @Override
    public void onLocation(GeoPoint geoPoint) {
        RedeemActivity.getLoggerGiftCardTermsShow(activity).log(Logger.LogLevel.INFO, "onLocation()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemActivity.finishRedeemFlow(activity);
                activity.removeFragmentWithAnimation(activity.locationPromptFragment, true);
                // Cleared after removal so the prompt fragment is not removed a second time.
                activity.locationPromptFragment = null;
                // Redeem info is fetched only when neither options nor a country are loaded yet,
                // so a repeated location fix does not refetch.
                if (activity.redeemOptionsData == null && activity.countryName == null) {
                    activity.getRedeemInfo2();
                }
            }
        });
    }

    @Override
    public void onLocationPermissionsDenied() {
        RedeemActivity.getLoggerOfferSelect(activity).log(Logger.LogLevel.INFO, "onLocationPermissionsDenied()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemActivity.runOnUiThreadWithArgs(activity, R.string.error_permissions_required, Toast.LENGTH_LONG);
                activity.finish();
            }
        });
    }

    @Override
    public void onSendLocationAuthorized(RewardData rewardData) {
        RedeemActivity.getLoggerCashSetup(activity).log(Logger.LogLevel.INFO, "onSendLocationAuthorized()");
        // Prompts appear only for a new level or a DAB unlock; otherwise nothing happens and the
        // activity stays open.
        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            // Confirming finishes the activity; dismissing opens DABActivity, as in
            // PromotionWebsiteActionListener.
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
    public void onGPSEnabled() {
        RedeemActivity.getLoggerRedeemOptions(activity).log(Logger.LogLevel.INFO, "onGPSEnabled()");
        activity.removeFragmentWithAnimation(activity.locationPromptFragment, false);
        // With no location available, this shows GPS progress and requests one. Otherwise it loads
        // redeem options only if they are not loaded yet.
        if (!activity.locationHelper.isLocationAvailable()) {
            activity.runOnUiThread(new BaseActivity.ShowProgressRunnable(activity, R.string.loading_gps_progress));
            activity.locationHelper.requestLocation();
        } else if (activity.redeemOptionsData == null) {
            activity.getRedeemInfo2();
        }
    }

    /**
     * Only logged; errorMessage is neither shown nor stored.
     */
    @Override
    public void onSendLocationAuthorizedError(String errorMessage) {
        RedeemActivity.getLoggerGiftCardSetup(activity).log(Logger.LogLevel.INFO, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onGPSDisabled() {
        RedeemActivity.getLoggerSuccessRedeem(activity).log(Logger.LogLevel.INFO, "onGPSDisabled()");
        // The enable-location prompt appears only when no location is available; if one is
        // available, GPS turning off changes nothing.
        if (!activity.locationHelper.isLocationAvailable()) {
            activity.showFragment4("enableLocationFragment");
        }
    }

    @Override
    public void onLocationPermissionsGranted() {
        RedeemActivity.getLoggerGiftCardSelect(activity).log(Logger.LogLevel.INFO, "onLocationPermissionsGranted()");
        // Only clears the awaiting flag.
        activity.awaitingLocation = false;
    }
}
