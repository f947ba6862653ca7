/*
 * Runs the main dashboard screen. It builds the drawer, toolbar and action list, asks the
 * presenter (reached through getRequestCanceller) for data, and draws the results that come back
 * through the HomeView callbacks. showDashboard is the central path: it stores the DashboardData,
 * sends tracker data once, may open the daily bonus, rebuilds the list rows in populateViews, and
 * then opens any section that a notification or Branch link left in pendingSection. Taps on list
 * rows, ribbon items and the action bottom sheet either start another activity or send a presenter
 * request, and results from started activities come back through onActivityResult by request code.
 * Static fields such as lotameTracker and tapjoyManager are shared beyond one instance:
 * lotameTracker is cleared after one use and tapjoyManager in onDestroy.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.CyreNixApp;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.derived.BTNetworkStateReceiver;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.DashboardData;
import com.cyrenix.network.models.DashboardRibbonItem;
import com.cyrenix.network.models.Question;
import com.cyrenix.network.models.TypicalAction;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.verify.VerifyData;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.leanplum.Leanplum;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tapjoy.Tapjoy;
import com.uxcam.UXCam;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import io.branch.referral.Branch;
import app.listeners.DashboardPositiveListener;
import app.listeners.DashboardLocationListener;
import app.listeners.DashboardOptInClickListener;
import app.listeners.DashboardDrawerToggle;
import app.listeners.DisclaimerAcceptClickListener;
import app.listeners.DashboardCloseListener;
import app.listeners.DashboardTapjoyNegativeClickListener;
import app.listeners.DashboardTapjoyClickListener;
import app.listeners.DashboardLocationListener2;
import app.listeners.DashboardNegativeClickListener3;
import app.ui.screens.LocationInaccurateFragment;
import app.listeners.DashboardRedeemClickListener;
import app.listeners.DashboardRedeemUnavailableListener;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.adapters.DashboardAdapter;
import app.adapters.DashboardRibbonAdapter;
import app.adapters.DashboardRibbonTwoAdapter;
import app.listeners.DashboardRedeemFraudListener;
import app.listeners.DashboardRedeemFraudListener2;
import app.listeners.DashboardClickListener;
import app.listeners.DashboardBackListener;
import app.listeners.DashboardClickListener2;
import app.listeners.DashboardInviteClickListener;
import app.listeners.DashboardAvatarClickListener;
import app.listeners.DashboardClickListener4;
import app.base.BaseActivity;
import app.base.ShowToastRunnable;
import app.base.BaseFragment;
import app.base.GenericDialog;
import app.location.LotameHandler;
import app.location.WizardHelper;
import app.location.PrefManager;
import app.location.EventsManager;
import app.location.LocationHelper;
import app.location.TapjoyHandler;
import app.location.RecyclerRefresher;
import app.util.Logger;
import app.util.DateHelper;
import app.util.ThrottledClickListener;
import app.survey.model.SurveyAnswer;
import app.dashboard.presenter.MainPresenterBridge;
import app.dashboard.presenter.HomeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

public class DashboardActivity extends BTActionActivity implements
        DashboardAdapter.DashboardListener, HomeView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up in initialize; closeDrawer and onBackPressed check it for null before use.
     */
    public DrawerLayout drawerLayout;
    public AppBarLayout appBarLayout;
    /**
     * Static, so it survives this instance: onLogout sets it to true, and onDestroy reads it to
     * decide whether the app-wide network receiver is kept.
     */
    public static boolean isLoggingOut;
    /**
     * Set by showDashboard. It stays null until the first load finishes, so several methods below
     * guard against null while others (showBucket, showVpnWarning, attemptSolvePlacement) assume a
     * load has happened.
     */
    public DashboardData dashboardData;
    public ImageView drawerProfileImage;
    public TextView drawerUsernameText;
    public RecyclerView recyclerView;
    public TextView salutationText;
    /**
     * A single bottom sheet inflated in initialize and reused for every row; onMenuActionSelected2
     * rebinds its option listeners before each show.
     */
    public BottomSheetDialog actionMenuDialog;
    /**
     * Replaced by checkLocationAuthorize and released in onDestroy; onRequestPermissionsResult
     * forwards permission results to whichever helper is current.
     */
    public LocationHelper locationHelper;
    public String countryName;
    public DashboardAdapter actionsAdapter;
    /**
     * Holds the id of the drawer menu item last picked, not a list index; initialize sets it to
     * -1.
     */
    public int selectedPosition;
    /**
     * A section name from a notification or Branch link that must wait for dashboard data.
     * showDashboard opens it after populateViews and resets it to the empty string so later
     * refreshes do not open it again.
     */
    public String pendingSection = "";
    /**
     * Set by checkLocationAuthorize; while true, onResume skips closing the drawer, refreshing and
     * the Tapjoy check.
     */
    public boolean isLocationAuthorizing = false;
    /**
     * Both fields point at the LocationInaccurateFragment once showInfo adds it; onResume checks
     * promptFragment and onBackPressed checks currentFragment.
     */
    public BaseFragment promptFragment;
    public LocationInaccurateFragment currentFragment;
    /**
     * Created in each initialize and set to null by attemptSendLotameInfo, so its data is sent at
     * most once per creation, and onStart only starts a session while it is still set.
     */
    public static LotameHandler lotameTracker;
    /**
     * Shared static handler created lazily by getTapjoyManager and set to null in onDestroy, so
     * the next instance builds a new one bound to itself.
     */
    public static TapjoyHandler tapjoyManager;

    public MainPresenterBridge presenter;

    @Override
    public MainPresenterBridge getRequestCanceller() {
        if (presenter == null) {
            presenter = new MainPresenterBridge(this);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logInfo("onCreate()");

        // The layout must be set before initialize, which looks up all its views with
        // findViewById.
        setContentView(R.layout.activity_dashboard);

        CyreNixApp.getInstance().registerFirebaseToken(this);

        EventsManager.setUser();

        initialize();

        // When an update is required only the update prompt is shown and the launching intent is
        // left unhandled; handleIntent repeats the same check for intents that arrive later.
        if (BTUtils.shouldUpdateApp()) {
            showUpdateAppPopup();
        } else {
            handleIntent(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logInfo("onDestroy()");
        // Read before the clean-up below: during logout the network receiver and its listener list
        // are kept, otherwise both are unregistered and cleared.
        boolean isLogOut = isLoggingOut;
        CyreNixApp.logger.log(Logger.LogLevel.I, "Finish() isLogOut: " + isLogOut);
        CyreNixApp.engagementShowing = false;
        UXCam.stopSessionAndUploadData();
        CyreNixApp.initialized = false;
        if (!isLogOut) {
            BTNetworkStateReceiver networkReceiver = CyreNixApp.networkReceiver;
            if (networkReceiver != null) {
                CyreNixApp.instance.unregisterReceiver(networkReceiver);
                CyreNixApp.networkReceiver = null;
                CyreNixApp.listeners.clear();
                CyreNixApp.listeners = null;
            }
        }
        hideProgressDialog();

        if (locationHelper != null) {
            locationHelper.destroy();
            locationHelper = null;
        }
        // The handler holds this activity, so clearing the static makes getTapjoyManager build a
        // fresh one for the next dashboard.
        tapjoyManager = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the newest launch, which
        // onLogout later empties.
        setIntent(intent);
        logInfo("onNewIntent() intent: " + intent);
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logInfo("onRequestPermissionsResult() requestCode: " + requestCode + " permissions: " + Arrays.toString(permissions) + " grantResults: " + Arrays.toString(grantResults));
        // Only these two request codes are acted on; any other code passes through the switch
        // without effect.
        switch (requestCode) {
            case 268:
                if (locationHelper != null) {
                    // Both paths do nothing when no helper exists, for example after onDestroy has
                    // released it.
                    locationHelper.checkLocationPermissionsGranted("dashboard", true);
                }
                break;
            case 536:
                // The background permission the helper asked for: granted, tracking starts.
                if (locationHelper != null) {
                    locationHelper.onPermissionResult("dashboard", requestCode);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logInfo("onResume()");
        logInfo("isAnyFragmentOnScreen()");
        Fragment actionFragment = promptFragment;
        // Something counts as on screen when the prompt fragment is added or the fullscreen
        // container carries a non-empty tag; a visible fragment, or a location authorization in
        // progress, blocks the refresh below so it cannot replace what the user is looking at.
        boolean isAnyFragmentOnScreen = (actionFragment != null && actionFragment.isAdded())
                || BTUtils.isNotEmpty(findViewById(R.id.layoutFragmentFullscreenContainer).getTag().toString());
        if (!isAnyFragmentOnScreen && !isLocationAuthorizing) {

            closeDrawer();

            // When an update is required the dashboard is not reloaded, which leaves the update
            // prompt from onCreate or handleIntent in place.
            if (!BTUtils.shouldUpdateApp()) {
                refreshDashboard(true);
            }

            EventsManager.logState("homescreen_view");

            TapjoyHandler tapjoyHandler = getTapjoyManager();
            TapjoyHandler.logger.log(Logger.LogLevel.I, "onResume() - " + TapjoyHandler.offerwallShown);
            // offerwallShown is a one-shot static flag. It is consumed here, so each request
            // triggers at most one offer refresh.
            if (TapjoyHandler.offerwallShown) {
                tapjoyHandler.requestRewards();
            }
            TapjoyHandler.offerwallShown = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logInfo("onStart()");
        LotameHandler tracker = lotameTracker;
        if (tracker != null) {
            LotameHandler.logger.log(Logger.LogLevel.I, "startSession()");
            tracker.crowdControl.startSession();
        }
    }

    @Override
    public void onActionSelected2(int position) {
        logInfo("onActionSelected() - position:" + position);
        Action actionSelected = actionsAdapter.getAction(position);
        Intent intent = null;
        switch (actionSelected.getMechanicType()) {
            case "survey":
                logInfo("open ActionSurveyActivity");
                intent = new Intent(this, ActionSurveyActivity.class);
                break;
            case "photo":
                logInfo("open ActionUploadActivity");
                intent = new Intent(this, ActionUploadActivity.class);
                break;
            case "question":
                logInfo("open ActionAnswerActivity");
                intent = new Intent(this, ActionAnswerActivity.class);
                break;
            case "upload":
                logInfo("open ActionUploadFileActivity");
                intent = new Intent(this, ActionUploadFileActivity.class);
                break;
            default:
                logError("Unable to solve mechanic " + actionSelected.getMechanicType());
                break;
        }
        if (intent != null) {
            // The progress dialog is shown only when a screen will start; the option UUID tells
            // that screen which action to load, and request code 9100 is read back in
            // onActivityResult.
            showProgressDialog(-1);
            intent.putExtra("EXTRA_OPTION_UUID", actionSelected.getOptionUuid());
            startActivityForResult(intent, 9100);
        }
    }

    @Override
    public void onYesNoAnswered(TypicalAction action, boolean yes) {
        logInfo("onSelectedSeekBar()" + " - question:" + action + " answer:" + yes);
        if (action.isMechanicTypeQuestion()) {
            logInfo("send question answer");
            ArrayList<String> answers = new ArrayList<>();
            answers.add(yes ? "true" : "false");
            SurveyAnswer surveyAnswer = new SurveyAnswer("yes_no_question");
            // The cast to Question is only safe because the branch first checks
            // isMechanicTypeQuestion.
            surveyAnswer.dataPointKey = ((Question) action.getMechanic()).getDataPointKey();
            surveyAnswer.answers = answers;

            getRequestCanceller().presenter.submitSurvey(action.getOptionUuid(), surveyAnswer);
        } else {
            logError("Unable to solve mechanic " + action.getMechanicType());
        }
    }

    @Override
    public void onActionRemoved(final int position) {
        logInfo("onItemRemoved() position: " + position);
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    logInfo("recyclerViewActions.post() run()");
                    actionsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void showEmpty() {
        logInfo("onResetAccount()");
        refreshDashboard(true);
    }

    @Override
    public void showToast(String errorCode) {
        logError("onDashboardDataError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public void onLogout(String message) {
        logInfo("onLogout() message: " + message);
        isLoggingOut = true;
        // The stored intent is emptied of extras, action, data and flags, so it no longer carries
        // an open_section extra or a redirection action.
        if (getIntent() != null) {
            getIntent().replaceExtras(new Bundle());
            getIntent().setAction("");
            getIntent().setData(null);
            getIntent().setFlags(0);
        }
        startActivity(new Intent(this, LoginActivity.class));
        if (BTUtils.isNotEmpty(message)) {
            // The optional message is posted as a toast on the UI thread before this screen
            // finishes.
            runOnUiThread(new ShowToastRunnable(this, message, 1));
        }
        logInfo("onLogout()");
        finish();
    }

    @Override
    public void showDashboard(DashboardData dashboardData) {
        logInfo("onDashboardData()");
        hideProgressDialog();
        this.dashboardData = dashboardData;

        attemptSendLotameInfo();

        showDabOnceADay();

        populateViews();

        if (BTUtils.isNotEmpty(pendingSection)) {
            redirectTo(pendingSection);
            pendingSection = "";
        }

        // Runs after the data is stored because it reads the first ribbon to choose the Tapjoy
        // placement.
        attemptSolvePlacement();
    }

    @Override
    public void showMessage(String errorCode) {
        logError("onDeleteAccountError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public void showNotice(String errorCode) {
        logError("onResetAccountError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public void showSubtitle(String errorCode) {
        logError("onAnswerError() errorCode: " + errorCode);
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_complete_action);
    }

    @Override
    public void showRewardDetails(RewardData rewardData) {
        logInfo("onAnswerSuccess() rewardData: " + rewardData);
        hideProgressDialog();

        if (rewardData.hasNewLevelReached() || rewardData.getDABUnlocked()) {
            showRewardPromptsFromData(rewardData, new RewardCallback() {
                @Override
                public void onConfirmed() {
                    refreshDashboard(false);
                }

                @Override
                public void onDismissed() {
                    launchDab();
                    refreshDashboard(false);
                }
            });
        } else {
            refreshDashboard(false);
        }
    }

    @Override
    public void showError(String errorCode) {
        logError("onSkipActionError() errorCode: " + errorCode);
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_skip_action);
    }

    @Override
    public void showProgress(boolean skipped, int positionSkipAction) {
        logInfo("onSkipAction() skipped: " + skipped + " position: " + positionSkipAction);
        EventsManager.logEvent("action_skip");
        hideProgressDialog();
        if (skipped) {
            if (BTUtils.isValidPosition(actionsAdapter.getItemCount(), positionSkipAction)) {
                actionsAdapter.removeAction(positionSkipAction);
            }
            // Not cancelable, so only the OK button closes it.
            final GenericDialog dialog = new GenericDialog(this);
            dialog.setCancelable(false);
            dialog.messageText = getString(R.string.skip_message);
            dialog.setPositiveButtonRes(R.string.button_ok);
            dialog.positiveListener = new GenericDialog.PositiveListener() {
                @Override
                public void onConfirmed() {
                    dialog.dismiss();
                }
            };
            dialog.show(getSupportFragmentManager(), "skipMessageDialog");
        }
    }

    @Override
    public void showVerification(VerifyData verifyData) {
        logInfo("onRedeemVerify()");
        hideProgressDialog();
        // Any location-inaccurate fragment still showing is removed before the result is shown.
        removeFragmentWithAnimation(currentFragment, false);
        if (verifyData.getUserBlocked()) {
            logInfo("showRedemptionBlockedScreen()");
            DialogConfig config = new DialogConfig();
            config.showHeader = true;
            config.imageResId = R.drawable.img_redeem_blocked;
            config.titleGuidePercent = 0.5f;
            config.messageRatio = 0.5f;
            config.showContent = true;
            config.titleResId = R.string.redemption_blocked_title;
            config.messageResId = R.string.redemption_blocked_description;
            config.positiveResId = R.string.button_got_it;
            config.positiveListener = new DashboardRedeemFraudListener2(this);
            config.negativeResId = R.string.button_contact_support;
            config.negativeListener = new DashboardRedeemFraudListener(this);
            showPrompt(new ConfigurableDialog(config));
            EventsManager.logState("redeem_fraud_view");
        } else if (verifyData.getCountryBlocked()) {
            logInfo("showRedemptionNotAvailableScreen()");
            DialogConfig config = new DialogConfig();
            config.showHeader = true;
            config.imageResId = R.drawable.img_redeem_not_available;
            config.titleGuidePercent = 0.5f;
            config.messageRatio = 0.5f;
            config.showContent = true;
            config.titleResId = R.string.redemption_not_available_title;
            config.messageResId = R.string.redemption_not_available_description;
            config.positiveResId = R.string.button_got_it;
            config.positiveListener = new DashboardRedeemUnavailableListener(this);
            config.negativeResId = R.string.button_contact_support;
            config.negativeListener = new DashboardNegativeClickListener3(this);
            showPrompt(new ConfigurableDialog(config));
            EventsManager.logState("redeem_notavailable_view");
        } else if (verifyData.isEmployee()) {
            logInfo("showEmployeePopup()");
            DialogConfig config = new DialogConfig();
            config.imageResId = R.drawable.ic_srax_team_member;
            config.showTopBar = true;
            config.showHeader = false;
            config.titleResId = R.string.employee_popup_title;
            config.messageResId = R.string.employee_popup_message;
            config.positiveResId = R.string.employee_popup_positive_button;
            config.negativeResId = R.string.button_i_need_help;
            config.negativeListener = new DashboardClickListener(this);
            showPrompt(new ConfigurableDialog(config));
        } else if (verifyData.getCanRedeemTickets()) {
            logInfo("launchRedeemRaffleActivity()");
            Intent intent = new Intent(this, RedeemRaffleActivity.class);
            // The package id from the verification is passed on so the raffle screen redeems that
            // package.
            intent.putExtra("EXTRA_PACKAGE_ID", verifyData.getPackageId());
            startActivity(intent);
        } else {
            refreshDashboard(true);
        }
    }

    @Override
    public void showInfo(String errorCode) {
        logError("onRedeemVerifyError() errorCode: " + errorCode);
        switch (errorCode) {
            case "UNKNOWN_USER_LOCATION":
                LocationHelper.reset();
                getRedeemVerify();
                break;
            case "USER_COUNTRY_MISMATCH":
                hideProgressDialog();
                currentFragment = null;
                logInfo("showFragment() fragmentTAG: " + "locationInaccurateFragment");
                promptFragment = null;
                // The fragment shows the last known countryName; onActivityResult case 901 updates
                // both the field and the fragment when another country is reported back.
                LocationInaccurateFragment fragment = LocationInaccurateFragment.newInstance(countryName, new DashboardBackListener(this));
                currentFragment = fragment;
                // Both fields are set so that onResume treats the fragment as on screen and
                // onBackPressed removes it.
                promptFragment = fragment;
                if (fragment != null && !"locationInaccurateFragment".equals(null)) {
                    BaseFragment prompt = promptFragment;
                    prompt.screenName = "locationInaccurateFragment";
                    addFragment(R.id.layoutPromptContainer, prompt, false);
                }
                break;
            default:
                hideProgressDialog();
                showRequestError(errorCode);
        }
    }

    @Override
    public void showWarning(String errorCode) {
        // Only logged; the user sees no message for this failure.
        logError("Tapjoy onSponsoredActionsRewardError() errorCode: " + errorCode);
    }

    @Override
    public void showHint(String errorCode) {
        logError("onBucketDataError() errorCode: " + errorCode);
        // An unknown location resets the stored location and calls the presenter's openSettings
        // again without hiding the progress dialog; any other code is shown as a request error.
        if (errorCode.equals("UNKNOWN_USER_LOCATION")) {
            LocationHelper.reset();
            getRequestCanceller().presenter.openSettings();
        } else {
            hideProgressDialog();
            showRequestError(errorCode);
        }
    }

    @Override
    public void onRibbonItemSelected(int ribbon, int position) {
        logInfo("onRibbonItemSelected() - ribbon: " + ribbon + "  position:" + position);
        DashboardRibbonItem item = (DashboardRibbonItem) dashboardData.getRibbonItems(ribbon).get(position);
        Intent intent = null;
        switch (item.getType()) {
            case "recruit":
                intent = new Intent(this, ActionRecruitActivity.class);
                logInviteFriends();
                break;
            case "connect":
                intent = new Intent(this, ActionConnectSocialActivity.class);
                EventsManager.logEvent("connectnetwork_start");
                break;
            case "connectBank":
                intent = new Intent(this, ActionConnectCardActivity.class);
                EventsManager.logEvent("connectcard_start");
                break;
            case "connectBankRewards":
                intent = new Intent(this, ActionConnectRewardsActivity.class);
                EventsManager.logEvent("connectrewards_start");
                break;
            case "checkIn":
                intent = new Intent(this, ActionCheckInActivity.class);
                EventsManager.logEvent("checkin_start");
                break;
            case "selfie":
                intent = new Intent(this, AvatarActivity.class);
                break;
            case "confirm":
                intent = new Intent(this, ActionConfirmPhoneActivity.class);
                break;
            case "reward":
                intent = new Intent(this, RewardsActivity.class);
                // CLEAR_TOP brings an existing RewardsActivity to the front instead of stacking a
                // second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                EventsManager.logEvent("bigrewards_start");
                break;
            case "locationOffers":
                EventsManager.logEvent("location_offers_start");
                launchLocationOffers(item);
                break;
            case "locationAuthorize":
                EventsManager.logEvent("location_start");
                checkLocationAuthorize();
                return;
            case "marketplace":
                // When the data carries a VPN warning, the warning is shown and no intent is made.
                if (dashboardData.getVpnWarning() == null) {
                    intent = new Intent(this, SponsoredSurveysActivity.class);
                    intent.putExtra("EXTRA_BANNED", dashboardData.isBannedFromMarketplace());
                    EventsManager.logEvent("s_survey_start");
                } else {
                    showVpnWarning("sponsored_surveys");
                }
                break;
            case "partnerOffers":
                launchSponsoredActions();
                break;
            case "dailyBonus":
                EventsManager.logEvent("dailybonus_start");
                launchDab();
                break;
            default:
                logError("No type for action.");
                showErrorMessage(R.string.error_data_loading, 1);
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void showSeason(Season season) {
        logInfo("onCurrentSeason()");
        if (actionsAdapter != null && season != null) {
            logDebug("season.getProgressAmount() " + season.getProgressAmount());
            DashboardAdapter adapter = actionsAdapter;
            adapter.season = season;
            if (adapter.actions.get(0).getUiType() == 0) {
                adapter.animateRedeem = true;
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public void showAlert(String errorCode) {
        logError("onCurrentSeasonError() - " + errorCode);
        showErrorMessage(R.string.error_on_the_request, 1);
    }

    @Override
    public void showBucket(BucketReward dataDashboardBucket) {
        logInfo("onBucketData() totalPoints: " + dataDashboardBucket.getTotalPoints() + " valueUSD: " + dataDashboardBucket.getUsdEstimated());
        hideProgressDialog();
        dashboardData.setTotalPoints(dataDashboardBucket.getTotalPoints());
        dashboardData.setUsdEstimated(dataDashboardBucket.getUsdEstimated());
        if (dataDashboardBucket.getRaffles() != null && dashboardData.getRaffle() != null) {
            dashboardData.getRaffle().setTickets(dataDashboardBucket.getRaffleTickets());
            dashboardData.getRaffle().setExchangeValue(dataDashboardBucket.getRaffles().getExchangeValue());
        }
        DashboardAdapter adapter = actionsAdapter;
        // Row 0 is the header that populateViews adds first, so the check holds after any load.
        if (adapter.actions.get(0).getUiType() == 0) {
            adapter.actions.get(0).setTotalPoints(dataDashboardBucket.getTotalPoints());
            adapter.actions.get(0).setValueUSD(dataDashboardBucket.getUsdEstimated());
            adapter.animateRedeem = true;
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onRewardAnimated(double rewardAmount, int yPos) {
        logInfo("onShowRewardAnimation() rewardAmount: " + rewardAmount + " yPos: " + yPos);
        showRewardAnimation(rewardAmount, null, null, yPos, false, null, null);
    }

    @Override
    public void onPigClicked2() {
        logInfo("onPigClicked()");
        launchBadgesInfoActivity();
    }

    @Override
    public void onGetTicketsClicked2() {
        logInfo("onGetTicketsClicked()");
        logRafflesGetTickets();

        getRedeemVerify();
    }

    @Override
    public void onPreviousRaffleResultsClicked2() {
        logInfo("onPreviousRaffleResultsClicked()");
        launchSeasonProgressActivity("recordFragment", false);
    }

    @Override
    public void onHelpClicked2() {
        logInfo("onHelpClicked()");
        // SessionManager.userRaffle picks between the raffle flow and the seasons flow, each with
        // its own analytics event and intro screen.
        if (SessionManager.userRaffle) {
            logRafflesMoreInfo();
            launchRaffleIntro();
        } else {
            logBigSeasonsMoreInfo();
            launchSeasonIntro();
        }
    }

    @Override
    public void onEstimatedValueClicked2() {
        logInfo("onEstimatedValueClicked()");
        launchEstimatedValueActivity();
    }

    @Override
    public void onRaffleTicketsClicked2() {
        logInfo("onRaffleTicketsClicked()");
        launchRaffleEventActivity();
    }

    @Override
    public void onProgressClicked() {
        logInfo("onSeasonProgressClicked()");
        logBigSeasonsThisSeason();
        launchSeasonProgressActivity("this_season", false);
    }

    @Override
    public void onWinningsClicked() {
        logInfo("onMyWinningsClicked()");
        logBigSeasonsMyWinnings();
        launchSeasonProgressActivity("my_earnings", false);
    }

    @Override
    public void onMenuActionSelected2(final int position) {
        logInfo("onMenuActionSelected() - position:" + position);
        View actionInfo = actionMenuDialog.findViewById(R.id.actionInfoOption);
        if (actionInfo != null) {
            actionInfo.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logDebug("action info: " + position);
                    if (actionsAdapter.getAction(position) != null) {
                        showWhyAmISeeingThisDialog(actionsAdapter.getAction(position).getExplanation());
                    }
                    actionMenuDialog.dismiss();
                }
            });
        }
        View actionSkip = actionMenuDialog.findViewById(R.id.actionSkipOption);
        if (actionSkip != null) {
            Action action = actionsAdapter.getAction(position);
            // Conflict-resolution actions cannot be skipped, so their skip option is hidden; the
            // visibility is set on every call because the sheet is reused.
            if (action.getMechanicName().equals("conflict-resolution")) {
                actionSkip.setVisibility(View.GONE);
            } else {
                actionSkip.setVisibility(View.VISIBLE);
                actionSkip.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        logDebug("action skip: " + position);
                        showProgressDialog(-1);
                        if (actionsAdapter.getAction(position) != null) {
                            // The option UUID and its list position go to the presenter so the row
                            // at that position can be removed once the skip is confirmed.
                            getRequestCanceller().presenter.selectTab(actionsAdapter.getAction(position).getOptionUuid(), position);
                        }
                        actionMenuDialog.dismiss();
                    }
                });
            }
        }
        actionMenuDialog.show();
    }

    @Override
    public void onRewardClaimed(RewardData rewardsData) {
        logInfo("Tapjoy onSponsoredActionsReward()");
        if (rewardsData.hasReward()) {
            logInfo("Tapjoy launchSponsoredSuccessActivity()");
            Intent intent = new Intent(this, SponsoredSuccessActivity.class);
            intent.putExtra("EXTRA_REWARD_DATA", rewardsData);
            startActivity(intent);
        } else if (rewardsData.hasNewLevelReached() || rewardsData.getDABUnlocked()) {
            showRewardPromptsFromData(rewardsData, new RewardCallback() {
                @Override
                public void onConfirmed() {
                    refreshDashboard(false);
                }

                @Override
                public void onDismissed() {
                    launchDab();
                    refreshDashboard(false);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logInfo("onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches a request code used by a startActivityForResult call: 9100 from
        // onActionSelected2, 999 from launchFriendsActivity, 222 from launchNotificationsActivity,
        // 888 from launchTeamActivity.
        switch (requestCode) {
            case 9100:
                if (resultCode == Activity.RESULT_OK) {
                    // The data may be null, so the flag defaults to false; only an unlocked daily
                    // bonus leads to prompts, and both prompt outcomes reload with the progress
                    // dialog shown.
                    boolean isDabUnlocked = data != null && data.getBooleanExtra("EXTRA_DAB_UNLOCKED", false);
                    if (isDabUnlocked) {
                        showRewardPrompts(null, null, Boolean.TRUE, new RewardCallback() {
                            @Override
                            public void onConfirmed() {
                                refreshDashboard(true);
                            }

                            @Override
                            public void onDismissed() {
                                launchDab();
                                refreshDashboard(true);
                            }
                        });
                    }
                }
                break;
            case 1999:
                if (resultCode == Activity.RESULT_OK && data.hasExtra("EXTRA_AVATAR_SERVER_URL")) {
                    String avatarUrl = data.getStringExtra("EXTRA_AVATAR_SERVER_URL");
                    setAvatar(avatarUrl);
                }
                break;
            case 999:
                // Result code 100 opens the team screens directly; an OK result opens them only
                // when its open_section is "team_dashboard".
                if (resultCode == 100) {
                    launchTeamActivity();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("open_section") != null) {
                    String section = data.getStringExtra("open_section");
                    if (section != null && section.equals("team_dashboard")) {
                        launchTeamActivity();
                    }
                }
                break;
            case 222:
                if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("open_section") != null) {
                    String section = data.getStringExtra("open_section");
                    // From the notifications screen, "messaging" and "team_dashboard" open their
                    // screens; any other section is ignored.
                    if (BTUtils.isNotEmpty(section)) {
                        switch (section) {
                            case "messaging":
                                launchFriendsActivity();
                                break;
                            case "team_dashboard":
                                launchTeamActivity();
                                break;
                        }
                    }
                }
                break;
            case 888:
                // Only result code 200 continues to the team dashboard.
                if (resultCode == 200) {
                    launchTeamDashboardActivity();
                }
                break;
            case 901:
                // The progress dialog is hidden in every case. The reported country is applied
                // only while the location fragment is still added, otherwise the result is
                // dropped.
                hideProgressDialog();
                if (data != null && data.getExtras() != null && data.hasExtra("EXTRA_COUNTRY_NAME")) {
                    if (currentFragment != null && currentFragment.isAdded()) {
                        countryName = data.getStringExtra("EXTRA_COUNTRY_NAME");
                        currentFragment.setCountry(data.getExtras());
                    }
                }
                break;
        }
    }

    /**
     * A drawer pick is only stored here; DashboardDrawerToggle acts on it once the drawer is closed.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        logInfo("onNavigationItemSelected() item: " + item.getTitle());
        // The stored id is what DashboardDrawerToggle reads after closing; returning true marks
        // the item as handled.
        selectedPosition = item.getItemId();
        closeDrawer();
        return true;
    }

    @Override
    public void onBackPressed() {
        logInfo("onBackPressed()");
        // Back first closes an open drawer, then removes the location fragment, and only then
        // falls back to the normal back behaviour.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else if (currentFragment != null && currentFragment.isAdded()) {
            removeFragmentWithAnimation(currentFragment, false);
        } else {
            super.onBackPressed();
        }
    }

    private void initialize() {
        logInfo("initialize()");

        drawerLayout = findViewById(R.id.drawer_layout);
        // -1 means no drawer pick is waiting to be handled.
        selectedPosition = -1;

        Toolbar toolbar = findViewById(R.id.toolbarActionsDashboard);
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        MenuItem qaSettings = menu.findItem(R.id.nav_qa_settings);
        MenuItem deleteAccount = menu.findItem(R.id.nav_delete_account);
        MenuItem resetAccount = menu.findItem(R.id.nav_reset_account);

        // These three drawer items are hidden on every start.
        qaSettings.setVisible(false);
        resetAccount.setVisible(false);
        deleteAccount.setVisible(false);

        // The toggle gets this activity twice, once as Activity and once as the owner whose
        // selectedPosition it acts on; syncState sets the arrow icon to match the drawer's current
        // state.
        ActionBarDrawerToggle toggle = new DashboardDrawerToggle(this, this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        DrawerArrowDrawable drawerArrowDrawable = toggle.getDrawerArrowDrawable();
        int whiteColor = getConfigInt(R.color.white);
        drawerArrowDrawable.setColor(whiteColor);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        View footerLayout = drawerLayout.findViewById(R.id.logout);
        footerLayout.setOnClickListener(new DashboardRedeemClickListener(this));

        // The invite icon, the invite text and the profile picture in the drawer header each get
        // their own click listener.
        View headerLayout = navigationView.getHeaderView(0);
        View inviteButton = headerLayout.findViewById(R.id.imageViewDrawerInvite);
        inviteButton.setOnClickListener(new DashboardClickListener2(this));
        headerLayout.findViewById(R.id.textViewDrawerInvite).setOnClickListener(new DashboardInviteClickListener(this));
        drawerProfileImage = headerLayout.findViewById(R.id.imageViewDrawerProfilePicture);
        drawerProfileImage.setOnClickListener(new DashboardAvatarClickListener(this));

        drawerUsernameText = headerLayout.findViewById(R.id.textViewDrawerUsername);

        appBarLayout = findViewById(R.id.appBarLayoutActionsDashboard);

        recyclerView = findViewById(R.id.recyclerViewActions);

        // Must follow the recyclerView lookup, since it attaches the new adapter to that view.
        setupActionsList();

        // Inflated once here; onMenuActionSelected2 finds its option views and shows it for each
        // row.
        actionMenuDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        actionMenuDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_action_layout, null));

        findViewById(R.id.imageViewNotifications).setOnClickListener(new DashboardClickListener4(this));

        salutationText = findViewById(R.id.textViewSalutation);
        // A fresh tracker for each creation; attemptSendLotameInfo uses it on the first dashboard
        // load, and onStart starts its session.
        lotameTracker = new LotameHandler(this);

        // Runs last because it creates the location helper that onRequestPermissionsResult later
        // uses.
        attemptSolveLocation();
    }

    /**
     * Routes an incoming intent. An intent with neither an open_section extra nor an action
     * containing NOTIFICATION_REDIRECTION falls back to Branch data; one with either goes to
     * evaluateNotificationIntent. For example, an intent with only the redirection action and no
     * section ends there and opens nothing.
     */
    public final void handleIntent(Intent intent) {
        logDebug("Action: " + intent.getAction());
        logDebug("Extras: " + intent.getExtras());

        if (BTUtils.shouldUpdateApp()) {
            showUpdateAppPopup();
        } else if (!BTUtils.isNotEmpty(intent.getStringExtra("open_section"))
                && (!BTUtils.isNotEmpty(intent.getAction()) || !intent.getAction().contains("NOTIFICATION_REDIRECTION"))) {
            // Neither a section extra nor a notification action: fall back to the Branch link data
            handleBranchRedirections();
        } else {
            evaluateNotificationIntent(intent);
        }
    }

    private void showDabOnceADay() {
        // The daily bonus opens by itself only for users who have already seen its intro, when the
        // server sent the current hour, and when the dailyBonus ribbon has a reset hour of zero or
        // more.
        boolean userEnterOnceADabIntro = PrefManager.getBoolean("has_enter_once_section_dab_intro", false);
        logInfo("showDabOnceADay()  UserEnterOnceADabIntro: " + userEnterOnceADabIntro);
        DashboardRibbonItem ribbonItem = dashboardData.getRibbonItem("dailyBonus");
        if (userEnterOnceADabIntro && BTUtils.isNotEmpty(dashboardData.getCurrentHour())
                && ribbonItem != null && ribbonItem.getResetHour() >= 0) {
            // The server time is moved back by the reset hour so that a day starts at the reset
            // time. With a reset hour of 5 and a server time of 04:00, the shifted time falls on
            // the previous day, so a bonus already shown that previous day is not shown again.
            Calendar currentServerTimeOffset = DateHelper.addHours(dashboardData.getCurrentHour(), -ribbonItem.getResetHour());
            logDebug("currentServerTimeOffset: " + currentServerTimeOffset.toString());
            Calendar lastTimeShown = Calendar.getInstance();
            // With no stored value the default 0 gives a long-past day, so the first check always
            // launches.
            lastTimeShown.setTimeInMillis(PrefManager.getLong("last_time_show_dab", 0L));
            logDebug("lastTimeShown: " + lastTimeShown.toString());
            if (!DateHelper.isSameDay(currentServerTimeOffset, lastTimeShown)) {
                logDebug("launch and save: " + currentServerTimeOffset.toString());
                // The shifted time is stored before launching, so the next load on the same
                // shifted day skips the launch.
                PrefManager.put("last_time_show_dab", currentServerTimeOffset.getTimeInMillis());
                launchDab();
            }
        }
    }

    private void populateViews() {
        logInfo("populateViews()");
        // A country change rebuilds the list with a new adapter, dropping the old adapter's state,
        // and then clears the app flag.
        if (CyreNixApp.countryChanged) {
            setupActionsList();
            CyreNixApp.setCountryChanged(false);
        }

        if (dashboardData != null) {
            if (SessionManager.userRaffle) {
                actionsAdapter.raffle = dashboardData.getRaffle();
            }

            DashboardAdapter adapter = actionsAdapter;
            Season season = dashboardData.getSeason();
            double totalPoints = dashboardData.getTotalPoints();
            double usdEstimated = dashboardData.getUsdEstimated();
            ArrayList<ArrayList<DashboardRibbonItem>> ribbons = dashboardData.getRibbons();
            ArrayList<TypicalAction> typicalActions = dashboardData.getTypicalActions();
            DashboardAdapter.log.log(Logger.LogLevel.I, "setData() actions.size: " + typicalActions.size());
            adapter.season = season;
            // Rows are rebuilt from scratch in a fixed order: a header (ui type 0), the first
            // ribbon (type 1) and second ribbon (type 2) when non-empty, then either every action
            // as type 3 or a single empty row (type 4). For example, two filled ribbons and five
            // actions give eight rows, while no ribbons and no actions give two.
            ArrayList<TypicalAction> items = adapter.actions;
            if (items != null) {
                items.clear();
            }
            TypicalAction header = new TypicalAction();
            header.setUiType(0);
            header.setTotalPoints(totalPoints);
            header.setValueUSD(usdEstimated);
            adapter.actions.add(header);
            // A ribbon row carries no data itself; its items go to the ribbon's own adapter.
            if (ribbons.size() > 0 && !ribbons.get(0).isEmpty()) {
                TypicalAction ribbonRow = new TypicalAction();
                ribbonRow.setUiType(1);
                DashboardRibbonAdapter ribbonAdapter = adapter.ribbonOneAdapter;
                ArrayList<DashboardRibbonItem> ribbonItems = ribbons.get(0);
                DashboardRibbonAdapter.logger.log(Logger.LogLevel.D, "setCardItems: " + ribbonItems.size());
                ribbonAdapter.items = ribbonItems;
                ribbonAdapter.notifyDataSetChanged();
                adapter.actions.add(ribbonRow);
            }
            if (ribbons.size() > 1 && !ribbons.get(1).isEmpty()) {
                TypicalAction ribbonRow = new TypicalAction();
                ribbonRow.setUiType(2);
                DashboardRibbonTwoAdapter secondRibbonAdapter = adapter.ribbonTwoAdapter;
                ArrayList<DashboardRibbonItem> ribbonItems = ribbons.get(1);
                DashboardRibbonTwoAdapter.LOG.log(Logger.LogLevel.D, "setCardItems: " + ribbonItems.size());
                secondRibbonAdapter.items = ribbonItems;
                secondRibbonAdapter.notifyDataSetChanged();
                adapter.actions.add(ribbonRow);
            }
            // Every server action is marked as a plain row before being added.
            for (TypicalAction typicalAction : typicalActions) {
                typicalAction.setUiType(3);
            }
            if (typicalActions.isEmpty()) {
                TypicalAction emptyRow = new TypicalAction();
                emptyRow.setUiType(4);
                adapter.actions.add(emptyRow);
            } else {
                adapter.actions.addAll(typicalActions);
            }
            adapter.animateRedeem = true;
            adapter.notifyDataSetChanged();

            // The list scrolls to the top and the app bar opens, so the header with the new totals
            // is visible.
            recyclerView.scrollToPosition(0);
            appBarLayout.setExpanded(true);

            String userFirstName = dashboardData.getFirstName();
            // The name is cut to the configured maximum for both the greeting and the drawer; if
            // the limit were 10, a 15-character name would keep its first 10 characters.
            if (userFirstName.length() > getConfigFlag(R.integer.username_max_length)) {
                userFirstName = userFirstName.substring(0, getConfigFlag(R.integer.username_max_length));
            }
            salutationText.setText(String.format(getString(R.string.dashboard_greeting_new), userFirstName));
            drawerUsernameText.setText(userFirstName);

            setAvatar(dashboardData.getProfilePicture());

            // The notification dot shows only when the count is above zero.
            findViewById(R.id.imageViewNotificationIcon).setVisibility(dashboardData.getNotifications() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call replaces the adapter, so any rows, season or raffle data held by the previous one
     * are lost until populateViews runs again.
     */
    public final void setupActionsList() {
        actionsAdapter = new DashboardAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(actionsAdapter);
    }

    private void showWhyAmISeeingThisDialog(String explanation) {
        logInfo("showWhyAmISeeingThisDialog() explanation: " + explanation);

        // Without an explanation no dialog opens and only an error is logged.
        if (BTUtils.isNotEmpty(explanation)) {
            GenericDialog dialog = new GenericDialog(this);
            dialog.setTopTitleRes(R.string.why_am_i_seeing_this_title);
            dialog.showAccent = true;
            dialog.headerImageRes = R.drawable.ic_ads;
            dialog.widthPercentage = 0.54f;
            dialog.showCloseButton = true;
            dialog.setTitleRes(R.string.waist_explanation_title);
            dialog.messageText = explanation;
            dialog.show(getSupportFragmentManager(), "showWhyAmISeeingThisDialog");
        } else {
            logError("Invalid explanation.");
        }
    }

    public final void setAvatar(String avatarUrl) {
        logInfo("setAvatar() avatarUrl: " + avatarUrl);

        if (BTUtils.isNotEmpty(avatarUrl)) {
            // The default avatar serves both as placeholder during the load and as the image on
            // failure; an empty URL shows it at once without a request.
            RequestCreator requestCreator = Picasso.with(this).load(avatarUrl);
            requestCreator.placeholder(R.drawable.ic_avatar);
            requestCreator.error(R.drawable.ic_avatar);
            requestCreator.into(drawerProfileImage, null);
        } else {
            drawerProfileImage.setImageResource(R.drawable.ic_avatar);
        }
    }

    /**
     * The first visit goes to the intro for the user's mode, raffle or seasons, and later visits
     * go to the progress screen. The section and redeem flag are attached in both cases.
     */
    public final void launchSeasonProgressActivity(String section, boolean fromRedeem) {
        logInfo("launchSeasonProgressActivity() - section: " + section);
        Intent intent;
        if (SessionManager.userRaffle) {
            if (!PrefManager.getBoolean("has_enter_once_section_raffle_intro", false)) {
                intent = new Intent(this, RaffleIntroActivity.class);
            } else {
                intent = new Intent(this, SeasonProgressActivity.class);
            }
        } else {
            if (!PrefManager.getBoolean("has_enter_once_section_seasons_intro", false)) {
                intent = new Intent(this, BigSeasonIntroActivity.class);
            } else {
                intent = new Intent(this, SeasonProgressActivity.class);
            }
        }
        intent.putExtra("EXTRA_SECTION", section);
        intent.putExtra("EXTRA_REDEEM_REDIRECTION", fromRedeem);
        startActivity(intent);
    }

    public final void closeDrawer() {
        logWarning("closeDrawer()");
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public final void redirectTo(String section) {
        logInfo("redirectTo() openSection: " + section);
        // Handles every known section name; "none" does nothing and any unknown name shows the
        // broken-link prompt. Several cases do nothing quietly when the data they need is missing.
        switch (section) {
            case "none":
                break;
            case "big_rewards":
                logInfo("launchRewardsActivity()");
                if (dashboardData != null && dashboardData.hasBigRewards()) {
                    startActivity(new Intent(this, RewardsActivity.class));
                }
                break;
            case "redeem":
                if (SessionManager.userRaffle) {
                    // In raffle mode redeeming needs a running raffle; in seasons mode it opens
                    // the progress screen with the redeem flag set.
                    if (dashboardData != null && dashboardData.getRaffle() != null && dashboardData.getRaffle().isRunning()) {
                        getRedeemVerify();
                    }
                } else {
                    launchSeasonProgressActivity("this_season", true);
                }
                break;
            case "invite":
                launchRecruitActivity(false);
                break;
            case "social_network":
                logInfo("launchActionConnectSocialActivity()");
                startActivity(new Intent(this, ActionConnectSocialActivity.class));
                break;
            case "connect_card":
                logInfo("launchActionConnectCardActivity()");
                startActivity(new Intent(this, ActionConnectCardActivity.class));
                break;
            case "team_dashboard":
            case "team_action":
                launchTeamActivity();
                break;
            case "connect_reward":
                logInfo("launchActionConnectRewardsActivity()");
                startActivity(new Intent(this, ActionConnectRewardsActivity.class));
                break;
            case "check_in":
                logInfo("launchActionCheckInActivity()");
                startActivity(new Intent(this, ActionCheckInActivity.class));
                break;
            case "stream":
                launchStreamActivity();
                break;
            case "third_party_connections":
                logInfo("launchThirdPartyAccountsActivity()");
                startActivity(new Intent(this, ThirdPartyAccountsActivity.class));
                break;
            case "insights":
                launchInsightsActivity();
                break;
            case "my_profile":
                launchProfileActivity();
                break;
            case "support":
                launchSupportActivity();
                break;
            case "manage_account":
                launchSettingsActivity();
                break;
            case "messaging":
                launchFriendsActivity();
                break;
            case "notifications":
                launchNotificationsActivity(false);
                break;
            case "wallet":
            case "earnings":
                launchSeasonProgressActivity("my_earnings", false);
                break;
            case "about":
                launchAboutActivity();
                break;
            case "rate":
                launchRatingAppActivity();
                break;
            case "sponsored_surveys":
                logInfo("launchSponsoredSurveysActivity()");
                if (dashboardData != null && dashboardData.hasSponsoredSurveys()) {
                    if (dashboardData.getVpnWarning() != null) {
                        showVpnWarning("sponsored_surveys");
                    } else {
                        Intent intent = new Intent(this, SponsoredSurveysActivity.class);
                        intent.putExtra("EXTRA_BANNED", dashboardData.isBannedFromMarketplace());
                        startActivity(intent);
                    }
                }
                break;
            case "sponsored_actions":
                launchSponsoredActions();
                break;
            case "wizard":
                logDebug("IsWizardDisplayed() " + WizardHelper.wizardEnabled);
                // The wizard opens only when WizardHelper reports it is not already enabled.
                if (!WizardHelper.wizardEnabled) {
                    launchBigWizardActivity();
                }
                break;
            case "seasons_intro":
                if (SessionManager.userRaffle) {
                    launchRaffleIntro();
                } else {
                    launchSeasonIntro();
                }
                break;
            case "seasons_breakdown":
                launchBadgesInfoActivity();
                break;
            case "this_season":
                launchSeasonProgressActivity("this_season", false);
                break;
            case "record":
                launchSeasonProgressActivity("recordFragment", false);
                break;
            case "daily_action_bonus":
                launchDab();
                break;
            case "raffle_event":
                if (SessionManager.userRaffle && dashboardData != null && dashboardData.getRaffle() != null) {
                    launchRaffleEventActivity();
                }
                break;
            case "location_offers":
                // launchLocationOffers ignores a null item, so a dashboard without that ribbon
                // item opens nothing.
                launchLocationOffers(dashboardData.getRibbonItem("locationOffers"));
                break;
            default:
                showBrokenLinkPrompt();
                break;
        }
    }

    private void showBrokenLinkPrompt() {
        logInfo("showBrokenLinkPrompt()");
        DialogConfig config = new DialogConfig();
        config.imageResId = R.drawable.img_technical_issues;
        config.titleGuidePercent = 0.52f;
        config.titleResId = R.string.broken_link_title;
        config.messageResId = R.string.broken_link_message;
        config.positiveResId = R.string.button_go_to_dashboard;
        // The positive button only logs the click.
        config.positiveListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logInfo("PositiveButton.onSingleClick()");
            }
        };
        showPrompt(new ConfigurableDialog(config));
    }

    public final void refreshDashboard(boolean showProgress) {
        // With showProgress false and more than three items in the adapter, it makes the
        // presenter's openSettings and logout calls with no progress dialog; otherwise it shows
        // the progress dialog and asks for the season. The reward flows pass false so that a full
        // list is updated without blocking the screen.
        logInfo("refreshDashboard()");
        if (!showProgress && actionsAdapter.getItemCount() > 3) {
            getRequestCanceller().presenter.openSettings();
            getRequestCanceller().presenter.logout();
        } else {
            showProgressDialog(-1);
            getRequestCanceller().presenter.loadSeason();
        }
    }

    public final void launchInsightsActivity() {
        logInfo("launchInsightsActivity()");
        startActivity(new Intent(this, InsightsActivity.class));
    }

    public final void launchProfileActivity() {
        logInfo("launchProfileActivity()");
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public final void launchSettingsActivity() {
        logInfo("launchSettingsActivity()");
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public final void launchSupportActivity() {
        logInfo("launchSupportActivity()");
        startActivity(new Intent(this, SupportActivity.class));
    }

    public final void launchStreamActivity() {
        logInfo("launchStreamActivity()");
        startActivity(new Intent(this, StreamActivity.class));
    }

    public final void launchDab() {
        logInfo("launchDAB()");
        startActivity(new Intent(this, DABActivity.class));
    }

    public final void launchFriendsActivity() {
        logInfo("launchFriendsActivity()");
        // Request code 999 brings the friends screen's result back to onActivityResult.
        startActivityForResult(new Intent(this, FriendsActivity.class), 999);
    }

    public final void launchSponsoredActions() {
        logInfo("launchSponsoredActions()");
        // Nothing happens until the dashboard data is loaded and offers sponsored actions. The
        // handler's static activity and the Tapjoy SDK are pointed at this activity before the
        // flow starts, and the analytics event carries the placement chosen by
        // attemptSolvePlacement.
        if (dashboardData != null && dashboardData.hasSponsoredActions()) {
            TapjoyHandler tapjoyHandler = getTapjoyManager();
            TapjoyHandler.logger.log(Logger.LogLevel.I, "onLaunchRequested()");
            TapjoyHandler.showDisclaimer = false;
            TapjoyHandler.activity = this;
            Tapjoy.setActivity(this);
            tapjoyHandler.checkAllSet();
            Bundle bundle = new Bundle();
            bundle.putString("placement_name", TapjoyHandler.placementName);
            EventsManager.logEventWithBundle("s_actions_start", bundle);
            TapjoyHandler.logger.log(Logger.LogLevel.I, "shouldShowAgreement()");
            // First visit to partner offers: the agreement prompt is shown through the callback,
            // and the ribbon is redrawn 300 ms later without its new badge. Later visits go straight to the disclaimer.
            if (!PrefManager.getBoolean("has_enter_once_section_partnerOffers", false)) {
                TapjoyHandler.logger.log(Logger.LogLevel.I, "launchAgreement()");
                TapjoyHandler.TapjoyCallback callback = TapjoyHandler.callback;
                if (callback != null) {
                    callback.onShowAgreement();
                }
                TapjoyHandler.logger.log(Logger.LogLevel.I, "markSectionAsVisited()");
                PrefManager.put("show_new_badge_section_partnerOffers", Boolean.FALSE);
                tapjoyHandler.postDelayed(new RecyclerRefresher(tapjoyHandler), 300L);
            } else {
                tapjoyHandler.launchDisclaimer();
            }
        }
    }

    public final void launchAboutActivity() {
        logInfo("launchAboutActivity()");
        startActivity(new Intent(this, AboutActivity.class));
    }

    public final void launchRatingAppActivity() {
        logInfo("launchRatingAppActivity()");
        startActivity(new Intent(this, RateAppActivity.class));
    }

    public final void launchNotificationsActivity(boolean showProgress) {
        logInfo("launchNotificationsActivity() showProgressDialog: " + showProgress);
        if (showProgress) {
            showProgressDialog(-1);
        }
        // Request code 222 routes the screen's chosen section back through onActivityResult.
        startActivityForResult(new Intent(this, NotificationsActivity.class), 222);
    }

    public void launchRaffleIntro() {
        logInfo("launchRaffleIntro()");
        showProgressDialog(-1);
        startActivity(new Intent(this, RaffleIntroActivity.class));
    }

    public void launchSeasonIntro() {
        logInfo("launchSeasonIntro()");
        showProgressDialog(-1);
        startActivity(new Intent(this, BigSeasonIntroActivity.class));
    }

    public final void launchBigWizardActivity() {
        logInfo("launchBIGWizardActivity()");
        Intent intent = new Intent(this, BIGWizardActivity.class);
        // The new task flags clear the whole task, so the wizard replaces the dashboard instead of
        // stacking on it. This activity is then finished with finish() or
        // finishWithoutCancelRequests(), depending on the app_settings preference.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (PrefManager.getBoolean("app_settings", false)) {
            finish();
        } else {
            finishWithoutCancelRequests();
        }
    }

    private void launchEstimatedValueActivity() {
        logInfo("launchEstimatedValueActivity()");
        showProgressDialog(-1);
        Intent intent = new Intent(this, EstimatedValueActivity.class);
        if (dashboardData != null) {
            // The exchange ratio history is attached only once the dashboard data is loaded.
            intent.putExtra("EXTRA_EXCHANGE_RATIO_HISTORY", dashboardData.getExchangeRatioHistory());
        }
        startActivity(intent);
    }

    public final void launchTeamActivity() {
        logInfo("launchTeamActivity()");
        // Users with a team go straight to the team dashboard; others open the team screen with
        // request code 888, whose result 200 continues to the dashboard.
        if (PrefManager.getBoolean("has_team", false)) {
            logInfo("launchTeamActivity()a");
            launchTeamDashboardActivity();
        } else {
            logInfo("launchTeamActivity()b");
            startActivityForResult(new Intent(this, TeamActivity.class), 888);
        }
    }

    public final void launchTeamDashboardActivity() {
        logInfo("launchTeamDashboardActivity()");
        startActivity(new Intent(this, TeamDashboardActivity.class));
    }

    /**
     * Sections that depend on the dashboard data are kept in pendingSection and
     * opened once the data is loaded; other values are handled by redirectTo().
     */
    private void evaluateNotificationIntent(Intent intent) {
        logInfo("evaluateNotificationIntent() intent: " + intent);
        logDebug("Extras: " + intent.getExtras());
        if (intent.getExtras() != null) {
            String section = intent.getStringExtra("open_section");
            logDebug("openSection: " + section);

            if (BTUtils.isNotEmpty(section)) {
                // "messaging" and "team_action" open at once, with all the notification's extras
                // passed on. Sections that need dashboard data wait in pendingSection, and every
                // other value goes straight to redirectTo.
                switch (section) {
                    case "messaging":
                        if (intent.getExtras() != null) {
                            Intent shortcutIntent = new Intent(this, FriendsActivity.class);
                            shortcutIntent.putExtras(intent.getExtras());
                            startActivity(shortcutIntent);
                        } else {
                            pendingSection = section;
                        }
                        break;
                    case "team_action":
                        if (intent.getExtras() != null) {
                            Intent shortcutIntent = new Intent(this, TeamDashboardActivity.class);
                            shortcutIntent.putExtras(intent.getExtras());
                            startActivity(shortcutIntent);
                        } else {
                            pendingSection = section;
                        }
                        break;
                    case "team_dashboard":
                    case "stream":
                    case "big_rewards":
                    case "redeem":
                    case "sponsored_surveys":
                    case "sponsored_actions":
                    case "location_offers":
                    case "seasons_breakdown":
                    case "raffle_event":
                        pendingSection = section;
                        break;
                    default:
                        redirectTo(section);
                        break;
                }
            }
        }
    }

    public final void launchLocationOffers(DashboardRibbonItem item) {
        logInfo("launchLocationOffers()");
        if (item != null) {
            Intent intent = new Intent(this, LocationOffersActivity.class);
            // The reward and interval come from the ribbon item, so a null item opens nothing.
            intent.putExtra("EXTRA_REWARD_AMOUNT", item.getReward());
            intent.putExtra("EXTRA_INTERVAL_DAYS", item.getLocationOffersIntervalDays());
            startActivity(intent);
        }
    }

    public final void logInviteFriends() {
        logInfo("logInviteFriends() ");
        Bundle bundle = new Bundle();
        bundle.putString("section", "invite_friends");
        EventsManager.logEventWithBundle("invitefriends_start", bundle);
    }

    private void attemptSolveLocation() {
        logInfo("attemptSolveLocation()");
        LocationHelper helper = new LocationHelper(this, new DashboardLocationListener(this));
        locationHelper = helper;
        // The first helper is created with permission requests blocked, so opening the dashboard
        // does not ask for location permission by itself.
        helper.permissionRequestBlocked = true;
        helper.init(false);
    }

    private void checkLocationAuthorize() {
        logInfo("checkLocationAuthorize()");
        // Any previous helper is released first, so only the authorizing helper receives
        // permission results.
        if (locationHelper != null) {
            locationHelper.destroy();
            locationHelper = null;
        }
        LocationHelper helper = new LocationHelper(this, new DashboardLocationListener2(this));
        locationHelper = helper;
        // The helper skips the last known location, and isLocationAuthorizing is set after init so
        // onResume does not refresh while the user answers the prompts.
        helper.skipLastLocation = true;
        helper.init(false);
        isLocationAuthorizing = true;
    }

    private void handleBranchRedirections() {
        logInfo("handleBranchRedirections()");
        logDebug("BRANCH SDK, Latest Params: " + Branch.getInstance().getLatestReferringParams());
        // Handles the open_section value from the latest Branch referral data. The pending list
        // here also holds "messaging" and "team_action", which notifications open at once;
        // everything else goes to redirectTo.
        if (Branch.getInstance().getLatestReferringParams().has("open_section")) {
            try {
                String section = Branch.getInstance().getLatestReferringParams().get("open_section").toString();
                logInfo("branch - openSection: " + section);
                switch (section) {
                    case "messaging":
                    case "team_dashboard":
                    case "team_action":
                    case "stream":
                    case "big_rewards":
                    case "redeem":
                    case "sponsored_surveys":
                    case "sponsored_actions":
                    case "seasons_breakdown":
                    case "location_offers":
                    case "raffle_event":
                        pendingSection = section;
                        break;
                    default:
                        redirectTo(section);
                        break;
                }
                // Mark the Branch session as uninitialised
                Branch.getInstance().resetUserSession();
            } catch (JSONException e) {
                // If reading the value fails, the error is logged and the Branch session is not
                // reset.
                e.printStackTrace();
                logWarning("Exception " + e);
            }
        }
    }

    public final void showUpdateAppPopup() {
        logInfo("showUpdateAppPopup()");

        // The dialog cannot be cancelled, and its only button opens the store page, so the
        // dashboard cannot be used past it.
        final GenericDialog dialog = new GenericDialog(this);
        dialog.headerImageRes = R.drawable.ic_update_app;
        dialog.setTitleRes(R.string.update_app_popup_title);
        dialog.setMessageRes(R.string.update_app_popup_message);
        dialog.setPositiveButtonRes(R.string.yes_update_option);
        dialog.positiveListener = new GenericDialog.PositiveListener() {
            @Override
            public void onConfirmed() {
                openGooglePlay(DashboardActivity.this);
            }
        };
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "updateAppDialog");
    }

    public static void openGooglePlay(DashboardActivity activity) {
        activity.logInfo("openGooglePlay()");
        // The store app link is tried first; without an app that handles it,
        // ActivityNotFoundException leads to the web page for the same package.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyrenix.consumer")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cyrenix.consumer")));
        }
    }

    public static void logout(DashboardActivity activity) {
        activity.logInfo("logout()");
        // Shows the progress dialog, then calls the presenter's goBack; the outcome reaches this
        // screen through a HomeView callback.
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().presenter.goBack();
    }

    public static void launchSupportIntent(DashboardActivity activity) {
        activity.logInfo("launchSupportIntent()");
        Bundle bundle = new Bundle();
        bundle.putString("class", "SeasonProgressActivity");
        bundle.putString("method", "launchSupportIntent");
        BTUtils.launchSupport(activity, bundle);
    }

    public static void launchSponsoredActionsAgreement(DashboardActivity activity) {
        activity.logInfo("launchSponsoredActionsAgreement()");
        // Opened by the Tapjoy callback from getTapjoyManager when the offers are visited for the
        // first time. Its positive button is DashboardOptInClickListener; the negative button has
        // no listener set.
        DialogConfig config = new DialogConfig();
        config.showHeader = true;
        config.imageResId = R.drawable.ic_rocket;
        config.titleGuidePercent = 0.35F;
        config.titleResId = R.string.tapjoy_disclaimer_title;
        config.messageRatio = 0.4F;
        config.messageResId = R.string.tapjoy_disclaimer_once_text;
        config.positiveResId = R.string.button_continue;
        config.positiveListener = new DashboardOptInClickListener(activity);
        config.negativeResId = R.string.button_do_it_later;
        config.compactLayout = true;
        activity.showPrompt(new ConfigurableDialog(config));
    }

    public static void launchSponsoredActionsDisclaimer(DashboardActivity activity) {
        activity.logInfo("launchSponsoredActionsDisclaimer()");
        // The disclaimer shown on later visits, with a back option; DisclaimerAcceptClickListener
        // handles acceptance.
        DialogConfig config = new DialogConfig();
        config.showHeader = true;
        config.showBack = true;
        config.imageResId = R.drawable.ic_rocket;
        config.titleGuidePercent = 0.35F;
        config.titleResId = R.string.tapjoy_disclaimer_title;
        config.messageRatio = 0.4F;
        config.messageResId = R.string.tapjoy_disclaimer_text;
        config.compactLayout = true;
        config.positiveResId = R.string.button_got_it;
        config.positiveListener = new DisclaimerAcceptClickListener(activity);
        config.negativeResId = R.string.button_go_back;
        activity.showPrompt(new ConfigurableDialog(config));
    }

    public static void showSponsoredActionsTechnicalIssues(DashboardActivity activity) {
        activity.logInfo("showSponsoredActionsTechnicalIssues()");
        // A retry prompt for the offer flow, with separate listeners for try again, return to
        // dashboard and close.
        DialogConfig config = new DialogConfig();
        config.showHeader = true;
        config.imageResId = R.drawable.img_technical_issues;
        config.titleGuidePercent = 0.53F;
        config.titleResId = R.string.technical_issues_title_plain;
        config.messageResId = R.string.tapjoy_technical_issues_message;
        config.positiveResId = R.string.button_try_again;
        config.showBack = true;
        config.positiveListener = new DashboardTapjoyClickListener(activity);
        config.negativeResId = R.string.button_return_to_dashboard;
        config.negativeListener = new DashboardTapjoyNegativeClickListener(activity);
        config.onClosedListener = new DashboardCloseListener(activity);
        activity.showPrompt(new ConfigurableDialog(config));
    }

    /**
     * All four helpers write to the inherited logger, differing only in level.
     */
    public void logInfo(String message) {
        logger.log(Logger.LogLevel.I, message);
    }

    public void logDebug(String message) {
        logger.log(Logger.LogLevel.D, message);
    }

    public void logWarning(String message) {
        logger.log(Logger.LogLevel.W, message);
    }

    public void logError(String message) {
        logger.log(Logger.LogLevel.E, message);
    }

    /**
     * The progress dialog stays up until a verification callback hides it; showInfo retries
     * through this method after resetting an unknown location.
     */
    public final void getRedeemVerify() {
        logInfo("getRedeemVerify()");
        showProgressDialog(-1);
        getRequestCanceller().presenter.onBack();
    }

    /**
     * The Tapjoy handler's callback; the handler reaches this activity through its dashboard field.
     */
    public abstract class TapjoyDashboardCallback implements TapjoyHandler.TapjoyCallback {
        /**
         * Set when the callback is created, so it always points at the activity that built it.
         */
        public final DashboardActivity dashboard = DashboardActivity.this;
    }

    public final TapjoyHandler getTapjoyManager() {
        // The handler and its callback are created only once per static lifetime; its agreement
        // callback opens the sponsored-actions agreement on the activity that created it.
        if (tapjoyManager == null) {
            tapjoyManager = new TapjoyHandler(this, new TapjoyDashboardCallback() {
                @Override
                public void onShowAgreement() {
                    launchSponsoredActionsAgreement(DashboardActivity.this);
                }
            });
        }
        return tapjoyManager;
    }

    public final void showVpnWarning(final String section) {
        logInfo("showVpnWarning() section: " + section);
        // The prompt needs the loaded data's warning, but the analytics event below is logged even
        // when no warning is present.
        if (dashboardData.getVpnWarning() != null) {
            DialogConfig config = new DialogConfig();
            config.imageResId = R.drawable.img_vpn_warning;
            config.titleGuidePercent = 0.52f;
            config.titleText = dashboardData.getVpnWarning().getTitle();
            config.messageText = dashboardData.getVpnWarning().getMessage();
            config.positiveResId = R.string.button_return_to_dashboard;
            // Both the button and the close listener only log; closing is left to
            // ConfigurableDialog.
            config.positiveListener = new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logInfo("PositiveButton.onSingleClick()");
                }
            };
            config.onClosedListener = new ConfigurableDialog.OnClosedListener() {
                @Override
                public void onClosed() {
                    logInfo("onClosed()");
                }
            };
            showPrompt(new ConfigurableDialog(config));
        }
        logVpnMessageShow(section);
    }

    private void logVpnMessageShow(final String section) {
        logInfo("logVpnMessageShow() section: " + section);
        Bundle bundle = new Bundle();
        bundle.putString("section", section);
        EventsManager.logEventWithBundle("vpn_message_show", bundle);
    }

    private void attemptSendLotameInfo() {
        // Runs once per tracker: the static is cleared at the end whether or not data was sent, so
        // later loads skip this step until initialize makes a new tracker.
        if (lotameTracker != null) {
            logInfo("attemptSendLotameInfo() - " + dashboardData.shouldSendLotameInfo());
            if (dashboardData.shouldSendLotameInfo()) {
                LotameHandler tracker = lotameTracker;
                String bigId = dashboardData.getBigId();
                LotameHandler.logger.log(Logger.LogLevel.I, "sendInfo() bigId: " + bigId);
                // The ad-tracking property is sent only when the tracker's SDK is initialized; the
                // id and segment values below are added in either case.
                if (tracker.crowdControl.isInitialized()) {
                    LotameHandler.logger.log(Logger.LogLevel.D, "isGoogleAdvertiserIdAvailable: " + tracker.crowdControl.isGoogleAdvertiserIdAvailable());
                    LotameHandler.logger.log(Logger.LogLevel.D, "isLimitedAdTrackingEnabled: " + tracker.crowdControl.isLimitedAdTrackingEnabled());
                    // ad_tracking_value is "NO" exactly when crowdControl.isLimitedAdTrackingEnabled() is true, and "YES"
                    // otherwise. The same value goes to Leanplum and to the other analytics
                    // client.
                    boolean adTrackingEnabled = !tracker.crowdControl.isLimitedAdTrackingEnabled();
                    EventsManager.logger.log(Logger.LogLevel.I, "SetUserProperty() paramName: ad_tracking_value value: " + adTrackingEnabled);
                    String adTrackingValue;
                    if (adTrackingEnabled) {
                        adTrackingValue = "YES";
                    } else {
                        adTrackingValue = "NO";
                    }
                    HashMap<String, Object> attributes = new HashMap<>();
                    attributes.put("ad_tracking_value", adTrackingValue);
                    Leanplum.setUserAttributes(attributes);
                    Identify identify = new Identify();
                    identify.set("ad_tracking_value", adTrackingValue);
                    Amplitude.getInstance().identify(identify);
                }
                // tpid carries the server's id, and "seg" is added twice with different values;
                // execute then sends the collected values.
                tracker.crowdControl.add("tpid", bigId);
                tracker.crowdControl.add("tp", "ExampleCorp");
                tracker.crowdControl.add("seg", "Big App User");
                tracker.crowdControl.add("seg", "Android");
                tracker.execute(new Void[0]);
            }
            lotameTracker = null;
        }
    }

    private void attemptSolvePlacement() {
        // Makes sure the handler exists before its static placement name is read or set.
        getTapjoyManager();
        ArrayList<ArrayList<DashboardRibbonItem>> ribbons = dashboardData.getRibbons();
        TapjoyHandler.logger.log(Logger.LogLevel.I, "solvePlacement() - current: " + TapjoyHandler.placementName);
        if (ribbons != null && !ribbons.isEmpty() && ribbons.get(0) != null && !ribbons.get(0).isEmpty()) {
            // The first partnerOffers item in the first ribbon that has a non-empty placement name
            // wins. If none is found, the previous static value is kept.
            for (DashboardRibbonItem item : ribbons.get(0)) {
                if (item.getType().equals("partnerOffers") && BTUtils.isNotEmpty(item.getPlacementName())) {
                    TapjoyHandler.placementName = item.getPlacementName();
                    TapjoyHandler.logger.log(Logger.LogLevel.D, "Solved placement: " + TapjoyHandler.placementName);
                    break;
                }
            }
        }
        TapjoyHandler.logger.log(Logger.LogLevel.D, "placementName: " + TapjoyHandler.placementName);
    }

    private void logRafflesGetTickets() {
        logInfo("logRafflesGetTickets()");
        EventsManager.logEvent("bigintraffle_gettickets");
    }

    private void logBigSeasonsLevelBreakdown() {
        logInfo("logBigSeasonsLevelBreakdown()");
        EventsManager.logEvent("bigseasons_levelbreakdown");
    }

    private void logBigSeasonsMoreInfo() {
        logInfo("logBigSeasonsMoreInfo()");
        EventsManager.logEvent("bigseasons_moreinfo");
    }

    private void logRafflesMoreInfo() {
        logInfo("logRafflesMoreInfo()");
        EventsManager.logEvent("bigintraffle_moreinfo");
    }

    public final void launchRaffleEventActivity() {
        logInfo("launchRaffleEventActivity()");
        showProgressDialog(-1);
        // The raffle is attached only when the data holds one; progress is shown before the screen
        // starts.
        Intent intent = new Intent(this, RaffleEventActivity.class);
        if (dashboardData != null && dashboardData.getRaffle() != null) {
            logDebug("raffle: " + dashboardData.getRaffle());
            intent.putExtra("EXTRA_RAFFLE", dashboardData.getRaffle());
        }
        startActivity(intent);
    }

    public final void launchRecruitActivity(boolean showProgress) {
        logInfo("launchRecruitActivity() showProgressDialog: " + showProgress);
        if (showProgress) {
            showProgressDialog(-1);
        }
        startActivity(new Intent(this, ActionRecruitActivity.class));
    }

    private void logBigSeasonsThisSeason() {
        logInfo("logBigSeasonsThisSeason()");
        EventsManager.logEvent("bigseasons_thisseason");
    }

    private void logBigSeasonsMyWinnings() {
        logInfo("logBigSeasonsMyWinnings()");
        EventsManager.logEvent("bigseasons_myearnings");
    }

    public final void launchBadgesInfoActivity() {
        logInfo("launchBadgesInfoActivity()");
        // Logs the level-breakdown event each time the badges screen opens, from the season header
        // or from a redirect.
        logBigSeasonsLevelBreakdown();
        startActivity(new Intent(this, BadgesInfoActivity.class));
    }
}
