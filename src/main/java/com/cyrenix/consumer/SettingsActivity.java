/*
 * Runs the settings screen, with switches for push notifications, location tracking, location
 * offers and data monetization, plus a button to request a copy of the user's data. onCreate sets
 * up the notification and tracking controls and a LocationHelper. The controls that depend on the
 * server are wired in onSettingsLoaded, which the ActionView presenter calls once settings arrive.
 * Each network call goes through the presenter from getRequestCanceller and first shows a progress
 * dialog, which the load, reward, complete and error callbacks hide. Most programmatic switch
 * updates detach the listener first, so they are not handled as user toggles.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyrenix.CyreNixApp;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Setting;
import com.cyrenix.network.models.Settings;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.EventsManager;
import app.location.LocationHelper;
import app.location.PrefManager;
import app.listeners.SettingsBackClickListener;
import app.listeners.SettingsLocationListener;
import app.listeners.SettingsLocationSwitchListener;
import app.listeners.SettingsNotificationsCheckListener;
import app.listeners.SettingsTrackingPermissionListener;
import app.actions.callback.ActionPresenter;
import app.actions.callback.ActionView;
import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.survey.question.BooleanCallback;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsActivity extends BTActionActivity implements ActionView {
    //views
    public SwitchCompat pushNotificationsSwitch;
    /**
     * The SettingsLocationSwitchListener on this switch is attached by setLocationEnabled, not by
     * initialize.
     */
    public SwitchCompat locationSwitch;
    /**
     * Stays null until onSettingsLoaded runs, which is why onActivityResult checks it before use.
     */
    public SwitchCompat locationOffersSwitch;
    /**
     * Kept in a field so onResume can reattach this same instance after it re-syncs the switch.
     */
    public CompoundButton.OnCheckedChangeListener pushNotificationsListener;
    /**
     * Created on first use by getRequestCanceller, so read it through that method rather than
     * directly.
     */
    public ActionPresenter presenter;

    public LocationHelper permissionManager;

    /**
     * True while a location-offers flow is in progress; the offers listener ignores every toggle
     * until it is cleared.
     */
    public boolean processingLocationOffers;


    // Asks for the location permission first when enabling, otherwise stores the new tracking state
    public static void setLocationEnabled(SettingsActivity activity, boolean enabled) {
        activity.logger.log(Logger.LogLevel.I, "setLocationEnabled() value: " + enabled);
        // When enabling without permission, only the request is made: neither the switch nor the
        // stored preference changes here.
        if (enabled && !activity.permissionManager.hasLocationPermission()) {
            activity.permissionManager.requestLocationPermission();
        } else {
            // Detaching first keeps the setChecked call below from reaching the switch listener
            // again.
            activity.locationSwitch.setOnCheckedChangeListener(null);
            activity.locationSwitch.setChecked(enabled);
            activity.locationSwitch.setOnCheckedChangeListener(new SettingsLocationSwitchListener(activity));
            // The new state is stored before the session is cleared, so the stored value is
            // already updated when that call runs.
            PrefManager.put("tracking_enabled", enabled);
            activity.getRequestCanceller().requester.clearSession();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because initialize looks its views up with
        // findViewById.
        setContentView(R.layout.activity_settings);
        initialize();
    }



    @Override
    public void onResume(){
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        if(permissionManager != null){
            permissionManager.onResume();
        }
        // Re-reads the notification state each time the screen resumes, with the listener detached
        // so the sync is not treated as a user toggle.
        if(pushNotificationsSwitch != null) {
            pushNotificationsSwitch.setOnCheckedChangeListener(null);
            pushNotificationsSwitch.setChecked(CyreNixApp.getChannelManager().isNotificationsEnabled(this));
            pushNotificationsSwitch.setOnCheckedChangeListener(pushNotificationsListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() requestCode: " + requestCode
                + " permissions: " + Arrays.toString(permissions)
                + " grantResults: " + Arrays.toString(grantResults));

        // Only the request code goes on to the helper, tagged "manage_account"; the permissions
        // and grant results are just logged.
        permissionManager.onPermissionResult("manage_account", requestCode);
    }


    private void initialize(){
        logger.log(Logger.LogLevel.I, "initialize()");
        findViewById(R.id.imageViewBack).setOnClickListener(new SettingsBackClickListener(this));
        pushNotificationsSwitch = findViewById(R.id.pushNotificationsSwitch);
        // The initial state is set before the listener is attached, so it does not trigger a
        // toggle.
        pushNotificationsSwitch.setChecked(CyreNixApp.getChannelManager().isNotificationsEnabled(this));
        pushNotificationsListener = new SettingsNotificationsCheckListener(this);
        pushNotificationsSwitch.setOnCheckedChangeListener(pushNotificationsListener);
        locationSwitch = findViewById(R.id.locationSwitch);
        permissionManager = new LocationHelper(this, new SettingsLocationListener(this));
        // The tracking listener is assigned before init(false), so it is already set when init
        // runs.
        permissionManager.trackingListener = new SettingsTrackingPermissionListener(this);
        permissionManager.init(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

        // Any non-OK result, whatever the request code, unchecks the offers switch if it exists.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                // location permissions screen
                case 658:
                    PrefManager.put("inmarket_enabled", Boolean.TRUE);
                    CyreNixApp.getInstance().startOrStopInMarket();
                    break;
                // location offers screen
                case 9100:
                    showProgressDialog(-1);
                    getRequestCanceller().requester.refreshSession();
                    break;
                default:
                    break;
            }
        }
        else{
            if(locationOffersSwitch != null){
                locationOffersSwitch.setChecked(false);
            }
        }
        // The flag is cleared only after the possible reset above, so that reset reaches the
        // offers listener while the flag is still set.
        processingLocationOffers = false;
    }

    @Override
    public void onIdle() {
        logInfo("onIdle()");
        logger.log(Logger.LogLevel.I, "onIdle()");
        showProgressDialog(-1);
        getRequestCanceller().requester.refreshSession();
    }

    @Override
    public ActionPresenter getRequestCanceller() {
        if(presenter == null){
            presenter = new ActionPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onSettingsLoaded(Settings settings) {
        logger.log(Logger.LogLevel.I, "onGetSettings() settings: " + settings);

        SwitchCompat dataMonetizationSwitch = findViewById(R.id.dataMonetizationSwitch);
        // The monetization switch is shown only when the server sends that field; its value is set
        // with the listener detached.
        if(settings.hasMonetizeField()){
            dataMonetizationSwitch.setOnCheckedChangeListener(null);
            dataMonetizationSwitch.setChecked(settings.getMonetizeField().getValue());
            dataMonetizationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    logger.log(Logger.LogLevel.I, "dataMonetizationSwitch.onCheckChanged() isChecked: " + isChecked);
                    // The preference is stored before submitting, so the submit sends 1 or 0, for
                    // example 1 when the switch is checked.
                    PrefManager.put("data_monetization", isChecked);
                    showProgressDialog(-1);
                    getRequestCanceller().requester.submitAction("monetize", String.valueOf(isChecked ? 1 : 0));
                }
            });
            dataMonetizationSwitch.setVisibility(View.VISIBLE);
        }
        else {
            dataMonetizationSwitch.setVisibility(View.GONE);
        }

        locationOffersSwitch = findViewById(R.id.locationOffersSwitch);
        locationOffersSwitch.setOnCheckedChangeListener(null);
        // The starting state comes from the local preference, not from the server setting; it is
        // set even when the switch is then hidden.
        locationOffersSwitch.setChecked(PrefManager.getBoolean("inmarket_enabled", false));
        if(settings.hasLocationOffersField()){
            final Setting setting = settings.getLocationOfferField();
            final String availableOn = DateHelper.convertDate(setting.getAvailableOn(), "MMM dd, yyyy");
            locationOffersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    logger.log(Logger.LogLevel.I, "locationOffersSwitch.onCheckedChanged isChecked: " + isChecked + " processingLocationOffers: " + processingLocationOffers);
                    if(!processingLocationOffers) {
                        EventsManager.logEvent("location_offers_toggle");
                        // Branches on toggle: no date and a positive interval (for example "30")
                        // opens the offers screen in either direction; a date forces the switch
                        // on; an interval of "0" with no date opens the permissions screen when
                        // turning on, or opts out when turning off; parseDouble throws on a
                        // non-numeric interval.
                        if (availableOn.isEmpty() && Double.parseDouble(setting.getIntervalDays()) > 0) {
                            processingLocationOffers = true;
                            Intent intent = new Intent(getBaseContext(), LocationOffersActivity.class);
                            intent.putExtra("EXTRA_REWARD_AMOUNT", setting.getReward());
                            intent.putExtra("EXTRA_INTERVAL_DAYS", setting.getIntervalDays());
                            startActivityForResult(intent, 9100);
                        } else if (!availableOn.isEmpty()) {
                            processingLocationOffers = true;
                            // The flag was raised just above, so the listener call caused by this
                            // setChecked returns without doing anything.
                            locationOffersSwitch.setChecked(true);
                            PrefManager.put("inmarket_enabled", Boolean.TRUE);
                            ArrayList<View> views = new ArrayList<>();

                            LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                            ViewGroup itemContent = (ViewGroup) inflater.inflate(R.layout.element_available_on, null, false);

                            TextView bodyTextView = itemContent.findViewById(R.id.availableOnTextView);
                            bodyTextView.setText(availableOn);
                            views.add(itemContent);

                            DefaultRecordAdapter adapter = new DefaultRecordAdapter();
                            adapter.showImage = true;
                            adapter.imageResId = R.drawable.img_redeem_failed;
                            adapter.imageScale = 0.5f;
                            adapter.titleGuidePercent = 0.5f;
                            adapter.scaleImage = true;
                            adapter.titleResId = R.string.location_services_optout_title;
                            // The interval days string is placed into the message format.
                            adapter.messageText = String.format(getString(R.string.location_services_optout_message), setting.getIntervalDays());
                            adapter.customViews = views;
                            adapter.positiveResId = R.string.button_got_it;
                            ConfigurableDialog dialog = new ConfigurableDialog(adapter);
                            showPrompt(dialog);
                            CyreNixApp.getInstance().startOrStopInMarket();
                            // Cleared right away, because this branch shows an in-place dialog and
                            // leaves no result to wait for.
                            processingLocationOffers = false;
                        } else if (isChecked) {

                            Intent intent = new Intent(getBaseContext(), LocationPermissionsActivity.class);
                            startActivityForResult(intent, 658);
                        } else {
                            //User canceled location services
                            PrefManager.put("inmarket_enabled", Boolean.FALSE);
                            EventsManager.logEvent("location_offers_optout");
                            CyreNixApp.getInstance().startOrStopInMarket();
                        }
                    }
                }
            });
        }
        else{
            locationOffersSwitch.setVisibility(View.GONE);
        }

        Button buttonRequestData = findViewById(R.id.buttonRequestData);
        // When the server reports that a copy can be requested, the button is shown; otherwise the
        // already-requested text is shown.
        if(settings.getDataCopyRequest().getValue()){
            buttonRequestData.setVisibility(View.VISIBLE);
            buttonRequestData.setOnClickListener(new ThrottledClickListener(){
                @Override
                public void onSingleClick(View view) {
                    DefaultRecordAdapter adapter = new DefaultRecordAdapter();
                    adapter.imageResId = R.drawable.ic_request_data;
                    adapter.dismissOnButtonClicked = true;
                    adapter.showImage = true;
                    adapter.titleResId = R.string.settings_request_data_dialog_title;
                    adapter.messageResId = R.string.settings_request_data_dialog_content;
                    adapter.positiveResId = R.string.settings_request_data_dialog_button_text;
                    // Confirming shows the progress dialog and calls loadSettings on the
                    // requester.
                    adapter.positiveListener = new ThrottledClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            logger.log(Logger.LogLevel.D, "positive.onSingleClick()");
                            showProgressDialog(-1);
                            getRequestCanceller().requester.loadSettings();
                        }
                    };
                    showPrompt(new ConfigurableDialog(adapter));
                }
            });
        }
        else{
            findViewById(R.id.textViewDataRequested).setVisibility(View.VISIBLE);
        }
        // Hides the progress dialog shown by whichever request led to this load.
        hideProgressDialog();
    }

    @Override
    public void onSubmitError(String errorCode) {
        // Hides the progress dialog before showing the error message.
        logger.log(Logger.LogLevel.E, "onRequestCopyDataError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public void onComplete() {
        logger.log(Logger.LogLevel.I, "onRequestCopyData()");
        // INVISIBLE hides the button but keeps its space in the layout.
        findViewById(R.id.buttonRequestData).setVisibility(View.INVISIBLE);
        findViewById(R.id.textViewDataRequested).setVisibility(View.VISIBLE);
        hideProgressDialog();
    }

    @Override
    public void onRefreshError(String errorCode) {
        // Hides the progress dialog before showing the error message.
        logger.log(Logger.LogLevel.E, "onUpdateSettingError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public void onLoadError(String errorCode) {
        // Hides the progress dialog before showing the error message.
        logger.log(Logger.LogLevel.E, "onGetSettingsError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public void onRewardLoaded(RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onUpdateSetting()");
        hideProgressDialog();
        // The reward animation plays only when reward data is present and reports a reward; its
        // toggle callback does nothing.
        if(rewardData != null && rewardData.hasReward()){
            showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), true, new BooleanCallback() {
                @Override
                public void onToggled(boolean newState) {

                }
            });
        }

    }

}
