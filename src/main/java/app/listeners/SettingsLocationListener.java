/*
 * Keeps the settings screen's location toggle in step with location events. A fix, GPS on or off,
 * and a granted permission each apply the stored tracking_enabled preference, which defaults to
 * true. A denied permission forces the toggle off. A reward from sending location can raise
 * prompts, after which the DAB screen opens or settings closes. Errors and missing fixes are only
 * logged.
 */
package app.listeners;

import android.content.Intent;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.consumer.SettingsActivity;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.survey.model.GeoPoint;
import app.location.LocationHelper;
import app.location.PrefManager;
import app.util.Logger;

public class SettingsLocationListener implements LocationHelper.LocationListener {
    public final SettingsActivity activity;

    public SettingsLocationListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoLocation() {
        activity.logger.log(Logger.LogLevel.I, "onLocationError()");
    }

    @Override
    public void onLocation(GeoPoint currentLocation) {
        activity.logger.log(Logger.LogLevel.I, "onLocation()");

        // With the default of true, a user who never set the preference sees tracking enabled.
        boolean enabled = PrefManager.getBoolean("tracking_enabled", true);
        SettingsActivity.setLocationEnabled(activity, enabled);
    }

    @Override
    public void onPermissionDenied() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsDenied()");
        // Denial ignores the stored preference and passes false.
        SettingsActivity.setLocationEnabled(activity, false);
    }

    @Override
    public void onReward(final RewardData rewardData) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorized()");
        // Prompts appear only for a new level or an unlocked DAB. Reward data with neither flag
        // shows nothing.
        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            activity.showRewardPromptsFromData(rewardData, new BTActionActivity.RewardCallback() {

                @Override
                public void onDismissed() {
                    // Dismissing the prompts opens the DAB screen on top of settings; settings is
                    // not finished here.
                    Intent intent = new Intent(activity, DABActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void onConfirmed() {
                    // Confirming closes the settings screen instead of opening anything.
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onGpsEnabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSEnabled()");

        boolean enabled = PrefManager.getBoolean("tracking_enabled", true);
        SettingsActivity.setLocationEnabled(activity, enabled);
    }

    @Override
    public void onError(final String errorMessage) {
        activity.logger.log(Logger.LogLevel.I, "onSendLocationAuthorizedError()");
    }

    @Override
    public void onGpsDisabled() {
        activity.logger.log(Logger.LogLevel.I, "onGPSDisabled()");

        // GPS being switched off still applies the stored preference, not false, so the toggle
        // reflects the user's choice rather than the GPS state.
        boolean enabled = PrefManager.getBoolean("tracking_enabled", true);
        SettingsActivity.setLocationEnabled(activity, enabled);
    }

    @Override
    public void onLocationAuthorized() {
        activity.logger.log(Logger.LogLevel.I, "onLocationPermissionsGranted()");

        boolean enabled = PrefManager.getBoolean("tracking_enabled", true);
        SettingsActivity.setLocationEnabled(activity, enabled);
    }

}
