/*
 * Shows the user's season progress in three tabs (this season, record, earnings) and handles
 * redemption from this screen. onCreate reads the starting section and a redeem-redirect flag from
 * the intent, then sets up the tabs and a LocationHelper that lifecycle callbacks resume and
 * pause. A verify load lands in onVerified, which may run attemptLaunchRedeem and then starts a
 * bucket-reward load; onBucketReward then calls showFragment for the saved section. Location
 * errors restart location and retry verify, while a country mismatch shows a full-screen fragment.
 * showFragment sends tab tags to three kept containers and other tags to one full-screen
 * container, and redemption outcomes and info texts appear as ConfigurableDialog prompts built
 * from a DefaultRecordAdapter.
 */
package com.cyrenix.consumer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.cyrenix.CyreNixApp;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.verify.RedemptionRequirement;
import com.cyrenix.network.models.verify.RedemptionRules;
import com.cyrenix.network.models.verify.VerifyData;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.LocationHelper;
import app.listeners.SeasonProgressBackClickListener;
import app.listeners.SeasonProgressLocationListener;
import app.listeners.SeasonProgressNegativeClickListener;
import app.listeners.SeasonProgressNegativeClickListener2;
import app.listeners.SeasonProgressNegativeListener;
import app.listeners.SeasonProgressPositiveClickListener;
import app.listeners.SeasonProgressPositiveListener;
import app.listeners.SeasonProgressRedeemClickListener;
import app.listeners.TabSelectedListener;
import app.adapters.BucketHandler;
import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.redemption.RedemptionPresenter;
import app.redemption.RedemptionView;
import app.ui.screens.EnableLocationFragment;
import app.ui.screens.LocationInaccurateFragment;
import app.ui.screens.ProgressRecordFragment;
import app.ui.screens.ProgressWinningFragment;
import app.ui.screens.RaffleTermsFragment;
import app.ui.screens.SeasonProgressFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;
import app.util.ViewAction;

import java.util.Arrays;
import java.util.Objects;

/**
 * Network results and errors arrive in the overridden callbacks below, and those callbacks decide
 * whether a tab, a full-screen fragment or an error is shown.
 */
public class SeasonProgressActivity extends BTActionActivity implements RedemptionView {

    /**
     * String extra naming the tab to open; handleIntent keeps only this_season, recordFragment or
     * my_earnings.
     */
    private static final String KEY_SECTION = "EXTRA_SECTION";
    /**
     * Extra key under which a Raffle is passed to the raffle results and raffle event screens.
     */
    private static final String KEY_RAFFLE = "EXTRA_RAFFLE";
    /**
     * Boolean extra; when true, the first onVerified call runs attemptLaunchRedeem before loading
     * bucket data.
     */
    private static final String KEY_REDEEM_REDIRECTION = "EXTRA_REDEEM_REDIRECTION";

    /**
     * Tab tag waiting to be shown once data is loaded. showFragment sets it to null after a tab is
     * placed, so the value matters only until the first successful tab display.
     */
    public String currentSection = "this_season";
    /**
     * Cleared by onVerified after it triggers attemptLaunchRedeem, so the redirect fires at most
     * once per instance.
     */
    public boolean redeemRedirection;
    public TabLayout tabLayout;

    /**
     * These fragments are built lazily by createFragment and then reused; showFragment nulls the
     * two location fragments whenever a tab is shown, so each later use builds a fresh one.
     */
    public LocationInaccurateFragment locationInaccurateFragment;
    public EnableLocationFragment enableLocationFragment;
    public RaffleTermsFragment raffleTermsFragment;
    public ProgressWinningFragment winningsFragment;
    public ProgressRecordFragment recordFragment;
    public SeasonProgressFragment seasonFragment;
    public LocationHelper locationManager;
    public RedemptionPresenter navigationHelper;
    public BucketReward bucketData;
    public VerifyData redeemVerifyData;
    /**
     * Same effect as redeemRedirection: the next onVerified clears it and calls
     * attemptLaunchRedeem.
     */
    public boolean pendingRedeemAttempt;
    /**
     * Filled from the 901 activity result and passed to a newly built LocationInaccurateFragment.
     */
    public String countryName;
    /**
     * Tag most recently passed to showFragment, which ignores a repeat of this tag. removeFragment
     * and the country-mismatch path reset it to null so that the same tag can be shown again.
     */
    public String currentFragmentTag;
    /**
     * Set by onRules; showRaffleRules returns without showing anything while it is null.
     */
    public RedemptionRules raffleRules;
    /**
     * Footer link chosen in the rules sheet. createFragment reads it for raffleTermsFragment, so
     * it must be set before showFragment is called with that tag.
     */
    public String termsUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before handleIntent and initialize, because initialize looks
        // up the back button and tab layout by id.
        setContentView(R.layout.activity_season_progress);

        // Extras are read before initialize so that initTabs can select the tab matching
        // currentSection.
        handleIntent(getIntent());

        initialize();
    }

    /**
     * A present but unknown or null section falls back to this_season. For example, a section of
     * "foo" becomes this_season, and an absent extra keeps the field's default.
     */
    private void handleIntent(Intent intent) {
        logger.log(Logger.LogLevel.I, "handleIntent()");
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra(KEY_SECTION)) {
                currentSection = intent.getStringExtra(KEY_SECTION);
                logger.log(Logger.LogLevel.D, "sectionToOpen: " + currentSection);
                // A null section is mapped to "" because a switch on a null String throws
                // NullPointerException; "" then reaches the default branch.
                switch (currentSection == null ? "" : currentSection) {
                    case "this_season":
                    case "recordFragment":
                    case "my_earnings":
                        break;
                    default:
                        currentSection = "this_season";
                        break;
                }
            }

            if (intent.hasExtra(KEY_REDEEM_REDIRECTION)) {
                // A missing or non-boolean value reads as false.
                redeemRedirection = intent.getBooleanExtra(KEY_REDEEM_REDIRECTION, false);
            }
        }
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        findViewById(R.id.imageViewBack).setOnClickListener(new SeasonProgressBackClickListener(this));
        tabLayout = findViewById(R.id.tabLayoutSeasonProgress);

        // Tabs are tagged and preselected before the location helper exists.
        initTabs();

        // The listener object is handed this activity, so location events can call back into it.
        locationManager = new LocationHelper(this, new SeasonProgressLocationListener(this));
    }

    @Override
    public void onIdle() {
        // Re-initialises the helper with init(false) and then resumes it. The null check skips
        // this once onDestroy has released the helper.
        logInfo("onIdle()");
        logger.log(Logger.LogLevel.I, "onIdle()");
        if (locationManager != null) {
            locationManager.init(false);
            locationManager.onResume();
        }
    }

    @Override
    public void onStop() {
        // Pauses location updates here as well as in onPause, so the helper is paused even when
        // only onStop runs.
        super.onStop();
        logger.log(Logger.LogLevel.I, "onStop()");
        if (locationManager != null) {
            locationManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        if (locationManager != null) {
            locationManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(Logger.LogLevel.I, "onPause()");
        if (locationManager != null) {
            locationManager.onPause();
        }
    }

    @Override
    public void onRestart() {
        // Reloads only when no location fragment is held. Missing verify data is fetched first;
        // bucket data is fetched on its own only when verify data already exists, because
        // onVerified itself chains into fetchBucketData.
        super.onRestart();

        logger.log(Logger.LogLevel.I, "onRestart()");

        if ((locationInaccurateFragment == null) && (enableLocationFragment == null)) {
            if (redeemVerifyData == null) {
                fetchRedeemVerify();
            } else if (bucketData == null) {
                fetchBucketData();
            }
        }
    }

    /**
     * Clean up classes so we don't continue to hold unnecessary references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.log(Logger.LogLevel.I, "onDestroy()");

        if (locationManager != null) {
            locationManager.destroy();
            // Nulling the field makes the null checks in onIdle, onStop, onResume and onPause skip
            // the released helper.
            locationManager = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() requestCode: " + requestCode + " permissions: " + Arrays.toString(permissions) + " grantResults: " + Arrays.toString(grantResults));

        // Passes the request code along with currentSection, which is still the requested tab if
        // no tab has been shown yet.
        locationManager.onPermissionResult(currentSection, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 901: {
                // Any result for 901 hides the progress dialog, even when it carries no extras.
                hideProgressDialog();
                if ((intent != null) && (intent.getExtras() != null)) {
                    if (intent.hasExtra("EXTRA_COUNTRY_NAME")) {
                        Fragment fragment = locationInaccurateFragment;
                        // The country is stored and applied only while the location-inaccurate
                        // fragment is attached; otherwise the result is dropped.
                        if ((fragment != null) && fragment.isAdded()) {
                            countryName = intent.getStringExtra("EXTRA_COUNTRY_NAME");
                            locationInaccurateFragment.setCountry(intent.getExtras());
                        }
                    }
                }
            }
            // Case 901 falls through into this empty branch, so no further work happens after it.
            default: {
                /* Unsupported request code, no action to take. */
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = raffleTermsFragment;
        // An attached terms fragment is closed first; back leaves the screen only when that
        // fragment is not attached.
        if ((fragment != null) && fragment.isAdded()) {
            removeFragment(raffleTermsFragment);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bucket Reward has finished loading so show the details.
     *
     * @param bucketReward the loaded data
     */
    @Override
    public void onBucketReward(BucketReward bucketReward) {
        logger.log(Logger.LogLevel.I, "onBucketData()");
        this.bucketData = bucketReward;

        // Hides the spinner started by fetchBucketData, then shows whatever tag is held in
        // currentSection.
        hideProgressDialog();
        showFragment(currentSection);
    }

    @Override
    public void onError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onBucketDataError() errorCode: " + errorCode);

        // A missing location restarts location updates and retries verify rather than bucket data.
        // The spinner stays up, and a successful verify later chains back into fetchBucketData.
        if ("UNKNOWN_USER_LOCATION".equals(errorCode)) {
            locationManager.start();
            fetchRedeemVerify();
        } else {
            hideProgressDialog();
            showRequestError(errorCode);
        }
    }

    @Override
    public void onVerified(VerifyData verifyData) {
        logger.log(Logger.LogLevel.I, "onRedeemVerify()");
        // Any location-inaccurate screen is removed once verify succeeds; removeFragment also
        // clears currentFragmentTag.
        removeFragment(locationInaccurateFragment);

        redeemVerifyData = verifyData;
        // In raffle mode the transaction list is emptied in place. redeemVerifyData is the same
        // object as verifyData, so the season fragment later receives this empty list.
        if (SessionManager.userRaffle) {
            if (!verifyData.getTransactions().isEmpty()) {
                redeemVerifyData.getTransactions().clear();
            }
        }

        // This method clears both pendingRedeemAttempt and redeemRedirection, so the redirect
        // extra launches attemptLaunchRedeem only once.
        if (redeemRedirection || pendingRedeemAttempt) {
            pendingRedeemAttempt = false;
            redeemRedirection = false;

            attemptLaunchRedeem();
        }

        // Runs even after a redeem screen was just launched, so the tabs still load behind it.
        fetchBucketData();
    }

    @Override
    public void onVerifyError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onRedeemVerifyError() errorCode: " + errorCode);
        switch (errorCode) {
            case "UNKNOWN_USER_LOCATION": {
                // Same retry as in onError: location is restarted and verify is requested again,
                // with the spinner left showing.
                locationManager.start();
                fetchRedeemVerify();
                break;
            }
            case "USER_COUNTRY_MISMATCH": {
                hideProgressDialog();
                // Nulling the fragment forces createFragment to build a new one with the current
                // countryName. Nulling the tag stops showFragment from treating the call as a
                // repeat.
                locationInaccurateFragment = null;
                currentFragmentTag = null;
                showFragment("locationInaccurateFragment");
                break;
            }
            default: {
                hideProgressDialog();
                showRequestError(errorCode);
            }
        }
    }

    @Override
    public RedemptionPresenter getRequestCanceller() {
        // Built on first use and kept, so every fetch made by this activity goes through one
        // presenter.
        if (navigationHelper == null) {
            navigationHelper = new RedemptionPresenter(this);
        }
        return navigationHelper;
    }

    @Override
    public void removeFragment(BaseFragment fragment) {
        // The false flag is passed straight to the base-class removal.
        removeFragmentWithAnimation(fragment, false);
        // Clearing the tag lets a later showFragment call reuse the same tag.
        currentFragmentTag = null;
    }

    public final void fetchBucketData() {
        logger.log(Logger.LogLevel.I, "getBucketData()");

        // The spinner is hidden again in onBucketReward or on the error path of onError.
        showProgressDialog(-1);

        getRequestCanceller().fetcher.fetchBucketRewards();
    }

    public final void fetchRedeemVerify() {
        logger.log(Logger.LogLevel.I, "getRedeemVerify()");

        // The spinner is hidden by a terminal verify callback, or stays up through a location
        // retry.
        showProgressDialog(-1);

        getRequestCanceller().fetcher.verify();
    }

    /**
     * Expects redeemVerifyData to be non-null; onVerified sets it before calling here. Checks run
     * in priority order: blocked user, then blocked country, then pending transactions, then
     * raffle mode, then a normal redeem. For example, a raffle user with pending transactions gets
     * the edit prompt, not the raffle screen.
     */
    public final void attemptLaunchRedeem() {
        logger.log(Logger.LogLevel.I, "attemptLaunchRedeem()");

        if (redeemVerifyData.getUserBlocked()) {
            showRedemptionBlockedScreen();
            EventsManager.logState("redeem_fraud_view");
        } else if (redeemVerifyData.getCountryBlocked()) {
            showRedemptionNotAvailableScreen();
            EventsManager.logState("redeem_notavailable_view");
        } else if (redeemVerifyData.hasPendingTransactions()) {
            showRedemptionEditScreen();
        } else if (SessionManager.userRaffle) {
            // In raffle mode, a user who cannot redeem tickets gets no prompt; the season tab's
            // raffle is reloaded instead.
            if (redeemVerifyData.getCanRedeemTickets()) {
                launchRedeemRaffleActivity();
            } else {
                refreshRaffle();
            }
        } else {
            launchRedeemActivity();
        }
    }

    /**
     * Shown when verify data reports pending transactions. Its positive button goes to the normal
     * redeem flow even in raffle mode.
     */
    public final void showRedemptionEditScreen() {
        logger.log(Logger.LogLevel.I, "showRedemptionEditScreen()");

        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.iconIsResource = true;
        config.imageResId = R.drawable.img_redeem_edit;
        config.iconVerticalBias = 0.5f;
        config.iconHorizontalBias = 0.5f;
        config.showImageBackgroundCircle = true;
        config.titleResId = R.string.redemption_edit_title;
        config.messageResId = R.string.redemption_edit_description;
        config.positiveResId = R.string.button_edit;
        // ThrottledClickListener routes clicks to onSingleClick, so the throttle guards against a
        // double tap starting the redeem screen twice.
        config.positiveListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(Logger.LogLevel.I, "PositiveButton.onSingleClick()");
                launchRedeemActivity();
            }
        };
        config.negativeResId = R.string.button_nevermind;
        // The negative button only logs the tap and starts nothing.
        config.negativeListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(Logger.LogLevel.I, "NegativeButton.onSingleClick()");
            }
        };
        showPrompt(new ConfigurableDialog(config));

        // The analytics state is logged after the prompt is requested, on every call.
        EventsManager.logState("redeem_edit_view");
    }

    /**
     * Prompt for a country where redemption is blocked; its two buttons use the listener classes
     * from app.listeners, each given this activity.
     */
    private void showRedemptionNotAvailableScreen() {
        logger.log(Logger.LogLevel.I, "showRedemptionNotAvailableScreen()");

        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.iconIsResource = true;
        config.imageResId = R.drawable.img_redeem_not_available;
        config.iconVerticalBias = 0.5f;
        config.iconHorizontalBias = 0.5f;
        config.showImageBackgroundCircle = true;
        config.titleResId = R.string.redemption_not_available_title;
        config.messageResId = R.string.redemption_not_available_description;
        config.positiveResId = R.string.button_got_it;
        config.positiveListener = new SeasonProgressRedeemClickListener(this);
        config.negativeResId = R.string.button_contact_support;
        config.negativeListener = new SeasonProgressNegativeListener(this);
        showPrompt(new ConfigurableDialog(config));
    }

    /**
     * Static and given the activity, like the other info screens; the record fragment's
     * onRedeemFailedTapped calls it.
     */
    public static void showRedemptionFailedScreen(SeasonProgressActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showRedemptionFailedScreen()");
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.iconIsResource = true;
        config.imageResId = R.drawable.img_redeem_failed;
        config.iconVerticalBias = 0.5f;
        config.iconHorizontalBias = 0.5f;
        config.showImageBackgroundCircle = true;
        config.titleResId = R.string.redemption_failed_title;
        config.messageResId = R.string.redemption_failed_description;
        config.positiveResId = R.string.button_got_it;
        config.positiveListener = new SeasonProgressPositiveListener(activity);
        config.negativeResId = R.string.button_contact_support;
        config.negativeListener = new SeasonProgressNegativeClickListener(activity);
        activity.showPrompt(new ConfigurableDialog(config));
    }

    /**
     * Prompt for a blocked user; the caller logs redeem_fraud_view right after it.
     */
    private void showRedemptionBlockedScreen() {
        logger.log(Logger.LogLevel.I, "showRedemptionBlockedScreen()");

        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.iconIsResource = true;
        config.imageResId = R.drawable.img_redeem_blocked;
        config.iconVerticalBias = 0.5f;
        config.iconHorizontalBias = 0.5f;
        config.showImageBackgroundCircle = true;
        config.titleResId = R.string.redemption_blocked_title;
        config.messageResId = R.string.redemption_blocked_description;
        config.positiveResId = R.string.button_got_it;
        config.positiveListener = new SeasonProgressPositiveClickListener(this);
        config.negativeResId = R.string.button_contact_support;
        config.negativeListener = new SeasonProgressNegativeClickListener2(this);
        showPrompt(new ConfigurableDialog(config));
    }

    /**
     * Reached from the earnings listener's onActionPointsInfoClicked. No listeners are set, so the
     * prompt offers only the labelled positive button.
     */
    public static void showPointsPendingInfo(SeasonProgressActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showPointsPendingInfo()");
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.iconIsResource = true;
        config.imageResId = R.drawable.img_total_points;
        config.titleResId = R.string.points_pending_info_title;
        config.messageResId = R.string.points_pending_info_message;
        config.positiveResId = R.string.button_got_it;
        activity.showPrompt(new ConfigurableDialog(config));
    }

    /**
     * Reached from the earnings listener's onPointsInfoClicked, and built the same way as the
     * pending-points prompt but with different texts.
     */
    public static void showActionPointsInfo(SeasonProgressActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showActionPointsInfo()");
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.iconIsResource = true;
        config.imageResId = R.drawable.img_total_points;
        config.titleResId = R.string.action_points_info_title;
        config.messageResId = R.string.action_points_info_message;
        config.positiveResId = R.string.button_got_it;
        activity.showPrompt(new ConfigurableDialog(config));
    }

    public static void showRaffleTicketsInfo(SeasonProgressActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showRaffleTicketsInfo()");
        // The analytics event is sent before the prompt is built.
        activity.logRafflesTicketsInfo();
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        // iconIsResource is not set here, so the adapter's default applies, unlike the prompts
        // that set it to true.
        config.imageResId = R.drawable.ic_redeem_type_raffle;
        config.titleResId = R.string.raffle_tickets_title;
        config.messageResId = R.string.raffle_tickets_info_message;
        config.positiveResId = R.string.button_got_it;
        activity.showPrompt(new ConfigurableDialog(config));
    }

    /**
     * Reached from the earnings listener's onUsdInfoClicked.
     */
    public static void showTotalPointsInfo(SeasonProgressActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showTotalPointsInfo()");
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.imageResId = R.drawable.img_total_points;
        config.titleResId = R.string.raffle_total_points;
        config.messageResId = R.string.total_points_info_message;
        config.positiveResId = R.string.button_got_it;
        activity.showPrompt(new ConfigurableDialog(config));
    }

    public final void launchRedeemActivity() {
        logger.log(Logger.LogLevel.I, "launchRedeemActivity()");

        // Employees always get the employee prompt instead of the redeem screen. With no verify
        // data at all, the intent still starts and carries a null extra.
        if ((redeemVerifyData != null) && redeemVerifyData.isEmployee()) {
            showEmployeePopup();
        } else {
            Intent redeemIntent = new Intent(this, RedeemActivity.class);
            redeemIntent.putExtra("EXTRA_VERIFY_DATA", redeemVerifyData);
            startActivity(redeemIntent);
        }
    }

    /**
     * Marks the country as changed and reloads the raffle shown on the season tab.
     */
    private void refreshRaffle() {
        // The flag is set even when the season fragment is not attached; in that case no reload is
        // started here.
        CyreNixApp.setCountryChanged(true);

        Fragment mFragment = seasonFragment;
        if ((mFragment != null) && mFragment.isAdded()) {
            SeasonProgressFragment fragment = seasonFragment;
            fragment.logger.log(Logger.LogLevel.I, "refreshRaffle()");
            // The raffle is cleared before fetchCurrentRaffle, and the refresh indicator is shown
            // while it reloads.
            fragment.raffle = null;
            fragment.refreshLayout.setRefreshing(true);
            fragment.fetchCurrentRaffle();
        }
    }

    private void launchRedeemRaffleActivity() {
        logger.log(Logger.LogLevel.I, "launchRedeemRaffleActivity()");

        // Same employee gate as launchRedeemActivity. The package id is added only when verify
        // data exists.
        if ((redeemVerifyData != null) && redeemVerifyData.isEmployee()) {
            showEmployeePopup();
        } else {
            Intent redeemIntent = new Intent(this, RedeemRaffleActivity.class);
            if (redeemVerifyData != null) {
                redeemIntent.putExtra("EXTRA_PACKAGE_ID", redeemVerifyData.getPackageId());
            }
            startActivity(redeemIntent);
        }
    }

    /**
     * The positive button has only a label; the negative button opens the support email.
     */
    public final void showEmployeePopup() {
        logger.log(Logger.LogLevel.I, "showEmployeePopup()");
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.imageResId = R.drawable.ic_srax_team_member;
        // A scrollable message, with iconIsResource set false unlike the redeem prompts.
        config.scrollMessage = true;
        config.iconIsResource = false;
        config.titleResId = R.string.employee_popup_title;
        config.messageResId = R.string.employee_popup_message;
        config.positiveResId = R.string.employee_popup_positive_button;
        config.negativeResId = R.string.button_i_need_help;
        config.negativeListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                launchSupportIntent(SeasonProgressActivity.this);
            }
        };
        showPrompt(new ConfigurableDialog(config));
    }

    public static void launchSupportIntent(SeasonProgressActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchSupportIntent()");
        // The bundle names this class and method for BTUtils.sendSupportEmail.
        Bundle bundle = new Bundle();
        bundle.putString("class", "SeasonProgressActivity");
        bundle.putString("method", "launchSupportIntent");
        BTUtils.sendSupportEmail(activity, bundle);
    }

    public final void showRaffleRules() {
        logger.log(Logger.LogLevel.I, "showRaffleRules()");

        if (raffleRules == null) {
            logger.log(Logger.LogLevel.W, "Raffle Rules null so return");
            return;
        }

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        // Inflated with no parent; the dialog attaches it through setContentView below.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.redemption_rules_layout, null);

        // The behaviour is configured in onShow because the design_bottom_sheet container can be
        // found only after the dialog has built it.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                logger.log(Logger.LogLevel.I, "bottomSheetDialog.onShow()");

                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    logger.log(Logger.LogLevel.D, "bottomSheet != null");

                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // 3 is the library's expanded state. With the peek height at 0, a collapse
                    // (state 4) would leave nothing visible, so the callback dismisses the dialog
                    // on 4.
                    bottomSheetBehavior.setState(3);
                    bottomSheetBehavior.setPeekHeight(0);
                    BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            if (newState == 4) {
                                bottomSheetDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {
                        }
                    };
                    bottomSheetBehavior.addBottomSheetCallback(callback);
                }
            }
        });

        TextView textViewTitle = bottomSheetView.findViewById(R.id.textViewTitle);
        textViewTitle.setText(raffleRules.getTitle());

        View textViewSubtitle = bottomSheetView.findViewById(R.id.textViewSubtitle);
        // The subtitle row is always hidden for raffle rules.
        textViewSubtitle.setVisibility(View.GONE);

        TextView textViewFooterTitle = bottomSheetView.findViewById(R.id.textViewFooterTitle);
        textViewFooterTitle.setText(raffleRules.getFooterTitle());

        TextView textViewFooter = bottomSheetView.findViewById(R.id.textViewFooter);
        // Only a non-empty link matching Patterns.WEB_URL opens the terms fragment; other links
        // are ignored. termsUrl is set before showFragment because createFragment reads it.
        BTUtils.setHtmlTextWithLinks(textViewFooter, raffleRules.getFooterText(), new ViewAction() {
            @Override
            public void apply(View v, String link) {
                logger.log(Logger.LogLevel.I, "onLinkClick() link: " + link);
                if (!link.isEmpty() && Patterns.WEB_URL.matcher(link).matches()) {
                    bottomSheetDialog.dismiss();
                    termsUrl = link;
                    showFragment("raffleTermsFragment");
                }
            }
        });
        // LinkMovementMethod is what makes the link spans in the footer respond to taps.
        textViewFooter.setMovementMethod(LinkMovementMethod.getInstance());

        /**
         * Loop through requirements and display the title and description fields.
         */
        LinearLayout layoutRedemptionRules = bottomSheetView.findViewById(R.id.layoutRedemptionRules);
        // Blank titles and descriptions are skipped, so a requirement with only a description adds
        // one row. Titles are bold with 20dp top padding, and descriptions are regular with 8dp.
        for (RedemptionRequirement requirement : raffleRules.getRequirements()) {
            if (BTUtils.isNotBlank(requirement.getTitle())) {
                TextView textViewRow = (TextView) getLayoutInflater().inflate(R.layout.item_redemption_rules_row, null);
                textViewRow.setText(requirement.getTitle());
                textViewRow.setTypeface(ResourcesCompat.getFont(this, R.font.lato_bold));
                textViewRow.setPadding(0, BTUtils.dpToPx(20), 0, 0);
                layoutRedemptionRules.addView(textViewRow);
            }

            if (BTUtils.isNotBlank(requirement.getDescription())) {
                TextView textViewRow = (TextView) getLayoutInflater().inflate(R.layout.item_redemption_rules_row, null);
                textViewRow.setText(requirement.getDescription());
                textViewRow.setTypeface(ResourcesCompat.getFont(this, R.font.lato_regular));
                textViewRow.setPadding(0, BTUtils.dpToPx(8), 0, 0);
                layoutRedemptionRules.addView(textViewRow);
            }
        }

        // The close icon dismisses the sheet; a drag to collapsed does the same through the
        // callback above.
        bottomSheetView.findViewById(R.id.imageViewClose).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // The content is set only after all rows are added, and show comes last.
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    @Override
    public void onRules(RedemptionRules rules) {
        logger.log(Logger.LogLevel.I, "onRaffleRules()");

        // The spinner is hidden first; then the rules are stored and the sheet opens at once.
        hideProgressDialog();
        raffleRules = rules;
        showRaffleRules();
    }

    @Override
    public void onRulesError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onRaffleRulesError() errorCode: " + errorCode);
        // On error the field keeps any earlier rules.
        hideProgressDialog();

        showRequestError(errorCode);
    }

    private void logRafflesTicketsInfo() {
        logger.log(Logger.LogLevel.I, "logRafflesTicketsInfo()");
        EventsManager.logEvent("bigintraffle_ticketsinfo");
    }

    /**
     * Tags tabs by position: 0 is this_season, 1 recordFragment and 2 my_earnings. Any tab beyond
     * index 2 gets no tag and can never match currentSection.
     */
    private void initTabs() {
        logger.log(Logger.LogLevel.I, "initTabs()");

        // Clearing first keeps a repeat call from stacking a second listener.
        tabLayout.clearOnTabSelectedListeners();

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab mTab = tabLayout.getTabAt(i);
            if (mTab != null) {
                switch (i) {
                    case 0: {
                        mTab.setTag("this_season");
                        break;
                    }
                    case 1: {
                        mTab.setTag("recordFragment");
                        break;
                    }
                    case 2: {
                        mTab.setTag("my_earnings");
                        break;
                    }
                    default: {
                        break;
                    }
                }

                Object tag = mTab.getTag();
                if (tag != null && tag.equals(currentSection)) {
                    // Selection happens before the listener is attached, so the initial tab choice
                    // does not reach TabSelectedListener.
                    tabLayout.selectTab(mTab, true);
                }
            }
        }

        // The listener is added last and receives this activity.
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Create a fragment depending on the fragment tag. Will return the same instance if the
     * fragment was already created.
     */
    public final BaseFragment createFragment(String fragmentTag) {
        // An unknown tag returns null.
        switch (fragmentTag) {
            case "enableLocationFragment": {
                if (enableLocationFragment == null) {
                    enableLocationFragment = EnableLocationFragment.newInstance(getString(R.string.location_message_redeem), new EnableLocationFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming in the enable-location screen asks the helper to turn on
                            // GPS.
                            locationManager.requestEnableGps();
                        }
                    });
                }
                BaseFragment fragment = enableLocationFragment;
                fragment.screenName = "enableLocationFragment";
                return fragment;
            }
            case "locationInaccurateFragment": {
                if (locationInaccurateFragment == null) {
                    locationInaccurateFragment = LocationInaccurateFragment.newInstance(countryName, new LocationInaccurateFragment.LocationCallback() {
                        @Override
                        public void onCountryUpdated() {
                            // Verify is refetched only when no verify data exists yet; otherwise
                            // nothing happens here.
                            if (redeemVerifyData == null) {
                                fetchRedeemVerify();
                            }
                        }

                        @Override
                        public void onCountryCancelled() {
                            // Cancelling runs the normal back handling and then closes the
                            // activity.
                            onBackPressed();
                            finish();
                        }
                    });
                }
                BaseFragment fragment = locationInaccurateFragment;
                fragment.screenName = "locationInaccurateFragment";
                return fragment;
            }
            case "raffleTermsFragment": {
                // The fragment loads its URL only when its view is first built, so another link
                // gets a new fragment.
                if (raffleTermsFragment == null || !termsUrl.equals(raffleTermsFragment.url)) {
                    // The old fragment reference is replaced, and removeFragment targets whichever
                    // one is current when the user accepts.
                    RaffleTermsFragment fragment = new RaffleTermsFragment();
                    fragment.listener = new RaffleTermsFragment.RaffleTermsListener() {
                        @Override
                        public void onAccepted() {
                            removeFragment(raffleTermsFragment);
                        }
                    };
                    // Set termsUrl before calling showFragment.
                    fragment.url = termsUrl;
                    raffleTermsFragment = fragment;
                }
                BaseFragment fragment = raffleTermsFragment;
                fragment.screenName = "raffleTermsFragment";
                return fragment;
            }
            case "my_earnings": {
                if (winningsFragment == null) {
                    ProgressWinningFragment fragment = new ProgressWinningFragment();
                    // Bucket data is captured only when the fragment is first built; later bucket
                    // loads do not update an existing instance.
                    fragment.bucketReward = bucketData;
                    // Maps each earnings info tap to a prompt or to the estimated value screen.
                    fragment.walletViewListener = new BucketHandler.BucketListener() {
                        @Override
                        public void onExpandToggled() {
                            showRaffleTicketsInfo(SeasonProgressActivity.this);
                        }

                        @Override
                        public void onRaffleInfoClicked() {
                            launchEstimatedValueActivity(SeasonProgressActivity.this);
                        }

                        @Override
                        public void onUsdInfoClicked() {
                            showTotalPointsInfo(SeasonProgressActivity.this);
                        }

                        @Override
                        public void onActionPointsInfoClicked() {
                            showPointsPendingInfo(SeasonProgressActivity.this);
                        }

                        @Override
                        public void onPointsInfoClicked() {
                            showActionPointsInfo(SeasonProgressActivity.this);
                        }
                    };
                    winningsFragment = fragment;
                    // An anonymous subclass of SeasonProgressListenerImpl; its activity field
                    // points at this activity.
                    fragment.progressListener = new SeasonProgressListenerImpl() {
                    };
                }
                BaseFragment fragment = winningsFragment;
                fragment.screenName = "my_earnings";
                // The container id tells showFragment where this tab lives and which view to make
                // visible.
                fragment.containerId = R.id.fragmentContainerWinnings;
                return fragment;
            }
            case "recordFragment": {
                if (recordFragment == null) {
                    ProgressRecordFragment fragment = new ProgressRecordFragment();
                    // Both callbacks delegate to static helpers given this activity.
                    fragment.listener = new ProgressRecordFragment.ProgressRecordListener() {
                        @Override
                        public void onEstimatedUSDTapped() {
                            launchEstimatedValueActivity(SeasonProgressActivity.this);
                        }

                        @Override
                        public void onRedeemFailedTapped() {
                            showRedemptionFailedScreen(SeasonProgressActivity.this);
                        }
                    };
                    // The record fragment's raffle rows reach openRaffle and openRaffleDetails
                    // through this object's activity field.
                    fragment.raffleListener = new SeasonProgressListener();
                    recordFragment = fragment;
                }
                BaseFragment fragment = recordFragment;
                fragment.screenName = "recordFragment";
                fragment.containerId = R.id.fragmentContainerRecord;
                return fragment;
            }
            case "this_season": {
                if (seasonFragment == null) {
                    SeasonProgressFragment fragment = new SeasonProgressFragment();
                    // Needs redeemVerifyData to be non-null. showFragment guarantees this for
                    // this_season by returning early while either load is missing.
                    fragment.showAll = redeemVerifyData.isRedeemBlocked();
                    fragment.bucketReward = bucketData;
                    fragment.listener = new ProgressListener();
                    fragment.redeemTransactions = redeemVerifyData.getTransactions();
                    seasonFragment = fragment;
                }
                BaseFragment fragment = seasonFragment;
                // fragmentTag is always "this_season" in this branch.
                fragment.screenName = fragmentTag;
                fragment.containerId = R.id.fragmentContainerSeason;
                return fragment;
            }
            default: {
                return null;
            }
        }
    }

    public static void launchEstimatedValueActivity(SeasonProgressActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchEstimatedValueActivity()");

        // The spinner is shown before the new screen starts; nothing in this method hides it.
        activity.showProgressDialog(-1);

        Intent estimatedValueIntent = new Intent(activity, EstimatedValueActivity.class);
        // The exchange history is attached only once bucket data has loaded; otherwise the screen
        // starts without that extra.
        if (activity.bucketData != null) {
            estimatedValueIntent.putExtra("EXTRA_EXCHANGE_RATIO_HISTORY", activity.bucketData.getExchangeRatioHistory());
        }
        activity.startActivity(estimatedValueIntent);
    }

    /**
     * Opens results for a raffle with no spinner, unlike openRaffle.
     */
    public static void openRaffleDetails(SeasonProgressActivity activity, Raffle raffle) {
        activity.logger.log(Logger.LogLevel.I, "launchRaffleResultsActivity()");
        Intent raffleEventIntent = new Intent(activity, RaffleResultsActivity.class);
        raffleEventIntent.putExtra(KEY_RAFFLE, raffle);
        activity.startActivity(raffleEventIntent);
    }

    public static void openRaffle(SeasonProgressActivity activity, Raffle raffle) {
        activity.logger.log(Logger.LogLevel.I, "launchRaffleEventActivity()");

        // A spinner is shown before the raffle event screen starts.
        activity.showProgressDialog(-1);

        Intent raffleEventIntent = new Intent(activity, RaffleEventActivity.class);
        raffleEventIntent.putExtra(KEY_RAFFLE, raffle);
        activity.startActivity(raffleEventIntent);
    }

    /**
     * Tab tags are shown in their own kept containers, while the other tags go to the full-screen
     * container above them. A null or blank tag, or the tag that is already current, does nothing.
     */
    public final void showFragment(String fragmentStatus) {
        logger.log(Logger.LogLevel.I, "showFragment() fragmentTAG: " + fragmentStatus);

        boolean fetchingLocation = false;
        if (BTUtils.isNotBlank(fragmentStatus) && !fragmentStatus.equals(currentFragmentTag)) {
            currentFragmentTag = fragmentStatus;
            switch (fragmentStatus) {
                case "enableLocationFragment":
                case "locationInaccurateFragment":
                case "raffleTermsFragment": {
                    // The flag is true only for the three full-screen tags and selects the
                    // full-screen path below.
                    fetchingLocation = true;
                    break;
                }
                default: {
                    break;
                }
            }

            if (!fetchingLocation) {
                hideProgressDialog();
                // removeFragment also resets currentFragmentTag to null and so undoes the
                // assignment above for tab tags. As a result, only full-screen tags stay recorded
                // and block a repeat call.
                removeFragment(enableLocationFragment);
                enableLocationFragment = null;
                removeFragmentWithAnimation(locationInaccurateFragment, true);
                locationInaccurateFragment = null;
                findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.INVISIBLE);

                if ("this_season".equals(fragmentStatus)) {
                    // For example, if this_season is asked for before bucket data arrives, the
                    // other two containers are hidden and the method returns. currentSection still
                    // holds this_season, so onBucketReward shows it later.
                    if ((redeemVerifyData == null) || (bucketData == null)) {
                        logger.log(Logger.LogLevel.W, "redeemVerifyData == null ? " + (redeemVerifyData == null) + " bucketData == null ? " + (bucketData == null));
                        findViewById(R.id.fragmentContainerRecord).setVisibility(View.INVISIBLE);
                        findViewById(R.id.fragmentContainerWinnings).setVisibility(View.INVISIBLE);
                        return;
                    }
                } else if ("my_earnings".equals(fragmentStatus)) {
                    // Earnings need only bucket data; verify data is not checked for this tab.
                    if (bucketData == null) {
                        logger.log(Logger.LogLevel.W, "bucketData == null");
                        findViewById(R.id.fragmentContainerRecord).setVisibility(View.INVISIBLE);
                        findViewById(R.id.fragmentContainerSeason).setVisibility(View.INVISIBLE);
                        return;
                    }
                }

                // requireNonNull fails fast if a tab tag has no fragment.
                BaseFragment mFragment = Objects.requireNonNull(createFragment(fragmentStatus));
                findViewById(R.id.fragmentContainerRecord).setVisibility(View.INVISIBLE);
                findViewById(R.id.fragmentContainerSeason).setVisibility(View.INVISIBLE);
                findViewById(R.id.fragmentContainerWinnings).setVisibility(View.INVISIBLE);

                // A tag on the container marks that a fragment has already been placed, so each
                // container gets replaceFragment only once. After that, switching tabs only
                // changes visibility.
                if (findViewById(mFragment.containerId).getTag() == null) {
                    findViewById(mFragment.containerId).setTag(mFragment.getTag());
                    replaceFragment(mFragment.containerId, mFragment, false);
                }

                findViewById(mFragment.containerId).setVisibility(View.VISIBLE);
                // Clearing the pending section means later onBucketReward calls no longer show a
                // tab.
                currentSection = null;
            } else {
                // The full-screen fragment overlays the tabs without changing the tab containers'
                // visibility.
                replaceFragment(R.id.layoutFragmentFullscreenContainer, createFragment(fragmentStatus), false);
                findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty type used only as the kind of the earnings fragment's progressListener.
     */
    public interface WinningsCallback {
    }

    /**
     * The season tab's listener; ProgressSeasonAdapter and SeasonProgressFragment reach the activity
     * through it. Not subclassed: an anonymous subclass would clash with javac's synthetic this$0.
     */
    public class ProgressListener implements SeasonProgressFragment.SeasonProgressListener {
        /**
         * Both fields hold the enclosing activity.
         */
        public final SeasonProgressActivity this$0 = SeasonProgressActivity.this, activity = this$0;
    }

    /** The earnings tab's listener; ProgressWinningFragment reaches the activity through it. */
    public class SeasonProgressListenerImpl implements WinningsCallback {
        /**
         * The earnings fragment reaches the activity through this field.
         */
        public final SeasonProgressActivity activity = SeasonProgressActivity.this;
    }

    /** The record tab's raffle listener; the raffle rows call openRaffle/openRaffleDetails with its activity. */
    public class SeasonProgressListener implements ProgressRecordFragment.RaffleListener {
        /**
         * Holds the enclosing activity that the raffle-row helpers receive.
         */
        public final SeasonProgressActivity activity = SeasonProgressActivity.this;
    }
}
