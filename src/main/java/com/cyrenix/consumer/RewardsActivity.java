/*
 * Hosts a rewards screen with two tabs, available and ongoing promotions, plus two full-screen
 * location screens: one asking to enable location and one for an inaccurate location. onCreate
 * wires the views and builds a LocationHelper, which the lifecycle callbacks start and destroy.
 * Every screen change goes through showFragment, which skips repeats by comparing against
 * currentFragmentTag and gets its fragment from createFragment; createFragment builds each
 * fragment with its listeners only once. Tapping a promotion opens a survey, a website or a detail
 * screen. onActivityResult handles the return by rebuilding the lists or opening the website.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.LocationHelper;
import app.location.PrefManager;
import app.listeners.RewardsAvailableTabListener;
import app.listeners.RewardsBackClickListener;
import app.listeners.RewardsLocationListener;
import app.listeners.RewardsOngoingTabListener;
import app.listeners.RewardsRedeemClickListener;
import app.ui.screens.EnableLocationFragment;
import app.ui.screens.LocationInaccurateFragment;
import app.ui.screens.PromotionsFragment;
import app.util.Logger.LogLevel;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Promotion;

import java.util.Arrays;

public class RewardsActivity extends BTActionActivity {

    /**
     * These four tags name the screens for showFragment and createFragment, and each is also set
     * as the screenName of its fragment.
     */
    private static final String FRAGMENT_TAG_AVAILABLE_PROMOTIONS = "availablePromotionsFragment";
    private static final String FRAGMENT_TAG_ONGOING_PROMOTIONS = "ongoingPromotionsFragment";
    private static final String FRAGMENT_TAG_ENABLE_LOCATION = "enableLocationFragment";
    private static final String FRAGMENT_TAG_LOCATION_NOT_ACCURATE = "locationInaccurateFragment";

    public TextView availableTab;
    public TextView ongoingTab;

    /**
     * Tag of the screen now shown; it stays null until the first showFragment call, and
     * refreshLists sets it to "" so the same tab can be shown again.
     */
    public String currentFragmentTag;
    /**
     * Country picked on the location-selection screen (request 901); it is passed in whenever a
     * new LocationInaccurateFragment is built.
     */
    public String countryName;

    public EnableLocationFragment enableLocationFragment;
    public LocationInaccurateFragment locationInaccurateFragment;
    /**
     * Each fragment is built the first time its tab is shown and then reused, until refreshLists
     * sets both to null.
     */
    public PromotionsFragment availableFragment, ongoingFragment;

    public LocationHelper locationManager;
    /** Cleared by RewardsLocationListener once location permission is granted. */
    public boolean locationPermissionPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);

        logger.log(LogLevel.I, "initialize()");

        findViewById(R.id.imageViewBack).setOnClickListener(new RewardsBackClickListener(this));
        findViewById(R.id.imageViewHelp).setOnClickListener(new RewardsRedeemClickListener(this));

        TextView textViewSubtitle = (TextView) findViewById(R.id.textViewSubtitle);
        textViewSubtitle.setText(R.string.big_rewards_subtitle);

        availableTab = (TextView) findViewById(R.id.textViewAvailable);
        availableTab.setOnClickListener(new RewardsAvailableTabListener(this));

        ongoingTab = (TextView) findViewById(R.id.textViewOngoing);
        ongoingTab.setOnClickListener(new RewardsOngoingTabListener(this));

        // The helper reports to RewardsLocationListener; the lifecycle methods below start it,
        // destroy it and finally set it to null.
        locationManager = new LocationHelper(this, new RewardsLocationListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(LogLevel.I, "onResume()");

        // The check is needed because onDestroy sets the helper to null.
        if (locationManager != null) {
            locationManager.start();
        }

        EventsManager.logState("bigrewards_main_view");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        logger.log(LogLevel.I, "onSaveInstanceState()");

        super.onSaveInstanceState(savedInstanceState);
        // Clearing the bundle after super has written to it throws away all saved state, so a
        // recreated activity starts without restored fragments.
        savedInstanceState.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.log(LogLevel.I, "onStart()");
        // Runs on every start, so the tour opens again each time the activity comes to the
        // foreground while its preference stays true.
        launchTour(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.log(LogLevel.I, "onStop()");

        if (locationManager != null) {
            locationManager.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(LogLevel.I, "onPause()");

        if (locationManager != null) {
            locationManager.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(LogLevel.I, "onDestroy()");

        if (locationManager != null) {
            locationManager.destroy();
            // Setting it to null makes every later null check skip the helper.
            locationManager = null;
        }
    }

    @Override
    public void onIdle() {
        logInfo("onIdle()");

        logger.log(LogLevel.I, "onIdle()");
        // Initializes the helper (keeping a fresh stored location) before restarting location tracking.
        if (locationManager != null) {
            locationManager.init(false);
            locationManager.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        // 321: promotion detail or website, 231: survey, 901: location selection
        switch (requestCode) {
            // For 321 with RESULT_OK, the lists are rebuilt and then the 231 branch runs; if data
            // is present, the website opens with the returned id. For 321 with any other result,
            // only the 231 else branch runs, so the lists are rebuilt once.
            case 321:
                if (resultCode == Activity.RESULT_OK) {
                    refreshLists();
                }
                // Intentionally fallthrough
            case 231:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Missing extras fall back to id -1 and to false for the unlock flag;
                    // afterSurvey is always true on this path.
                    launchPromotionWebsite(data.getLongExtra("EXTRA_PROMOTION_ID", -1),
                            data.getStringExtra("EXTRA_PROMOTION_NAME"),
                            true,
                            data.getBooleanExtra("EXTRA_DAB_UNLOCKED", false));
                } else {
                    refreshLists();
                }
                break;

            case 901:
                // Clears the progress dialog that was shown before the location selection started.
                hideProgressDialog();
                if (data != null && data.getExtras() != null && data.hasExtra("EXTRA_COUNTRY_NAME")
                        && locationInaccurateFragment != null && locationInaccurateFragment.isAdded()) {
                    countryName = data.getStringExtra("EXTRA_COUNTRY_NAME");
                    // Both checks are needed: countryName is stored for any fragment built later,
                    // and setCountry updates the one already on screen.
                    locationInaccurateFragment.setCountry(data.getExtras());
                }
                break;
        }
    }

    public final void refreshLists() {
        logger.log(LogLevel.I, "refreshLists()");

        removeFragmentWithAnimation(availableFragment, false);
        removeFragmentWithAnimation(ongoingFragment, false);
        // Setting both to null makes createFragment build new fragments, so the lists reload
        // instead of coming from the old instances.
        availableFragment = ongoingFragment = null;

        // Keeps the ongoing tab if it was showing; any other tag, including a location screen,
        // null or "", leads to the available tab. The tag is set to "" first so the equality guard
        // in showFragment does not skip the reload.
        if (FRAGMENT_TAG_ONGOING_PROMOTIONS.equals(currentFragmentTag)) {
            currentFragmentTag = "";
            showFragment(FRAGMENT_TAG_ONGOING_PROMOTIONS);
        } else {
            currentFragmentTag = "";
            showFragment(FRAGMENT_TAG_AVAILABLE_PROMOTIONS);
        }
    }

    public final void launchTour(boolean force) {
        logger.log(LogLevel.I, "launchTour() force: " + force);

        if (PrefManager.getBoolean("show_new_rewards_tour", true) || force) {
            startActivity(new Intent(this, WizardRewardsActivity.class));
        }
    }

    public final void showFragment(String fragmentTag) {
        logger.log(LogLevel.I, "showFragment() fragmentTAG: " + fragmentTag);

        // fragmentTag must not be null; a null currentFragmentTag simply fails the comparison.
        if (fragmentTag.equals(currentFragmentTag)) {
            return;
        }

        currentFragmentTag = fragmentTag;

        switch (fragmentTag) {
            case FRAGMENT_TAG_ENABLE_LOCATION:
            case FRAGMENT_TAG_LOCATION_NOT_ACCURATE:
                // Location screens go into the full-screen container, which is made visible over
                // the tab content.
                replaceFragment(R.id.layoutFragmentFullscreenContainer, createFragment(currentFragmentTag), false);
                findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
                break;

            default:
                // Promotion tabs go into the normal container, and the full-screen container is
                // hidden but keeps its layout space.
                replaceFragment(R.id.fragmentContainer, createFragment(currentFragmentTag), false);
                findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates, or reuses, the fragment for the given tag together with its listeners and filter
     *
     * @return BaseFragment the fragment for the tag, or null for an unknown tag
     */
    public final BaseFragment createFragment(String fragmentTag) {
        PromotionsFragment.PromotionSelectListener selectListener;

        switch (fragmentTag) {
            case FRAGMENT_TAG_AVAILABLE_PROMOTIONS:
                // Opening the available tab removes both location screens and sets them to null,
                // so a later mismatch builds a new LocationInaccurateFragment with the current
                // countryName.
                hideProgressDialog();
                removeFragmentWithAnimation(enableLocationFragment, false);
                enableLocationFragment = null;
                removeFragmentWithAnimation(locationInaccurateFragment, true);
                locationInaccurateFragment = null;

                // The selected tab is drawn dark blue and the other one medium blue; the ongoing
                // case swaps the two colors.
                availableTab.setTextColor(getConfigInt(R.color.srax_dark_blue));
                ongoingTab.setTextColor(getConfigInt(R.color.medium_blue));

                if (availableFragment == null) {
                    selectListener = new PromotionsFragment.PromotionSelectListener() {
                        @Override
                        public void onPromotionClick(Promotion item) {
                            logger.log(LogLevel.I, "available.onItemSelected() - " + item.getPromotionId() + " type: " + item.getPromotionType());
                            launchPromotionDetail(RewardsActivity.this, item);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    };
                    availableFragment = new PromotionsFragment();
                    availableFragment.filter = "available";
                    availableFragment.selectListener = selectListener;

                    availableFragment.countryListener = new PromotionsFragment.PromotionsCountryListener() {
                        @Override
                        public void onCountryMatch() {
                            logger.log(LogLevel.I, "available.onCountryMatch()");

                            removeFragmentWithAnimation(locationInaccurateFragment, false);
                        }

                        @Override
                        public void onCountryMismatch() {
                            logger.log(LogLevel.I, "available.onCountryMismatch()");

                            removeFragmentWithAnimation(locationInaccurateFragment, false);
                            // availableFragment is removed but kept in its field, so showing the
                            // tab again reuses the same instance.
                            removeFragmentWithAnimation(availableFragment, false);
                            showFragment(FRAGMENT_TAG_LOCATION_NOT_ACCURATE);
                        }

                        @Override
                        public void onUnknownLocation() {
                            // When the fragment cannot tell the location, location tracking is
                            // restarted.
                            locationManager.start();
                        }
                    };
                }
                // screenName is set on every call, whether the fragment was just built or reused.
                availableFragment.screenName = FRAGMENT_TAG_AVAILABLE_PROMOTIONS;
                return availableFragment;

            case FRAGMENT_TAG_ONGOING_PROMOTIONS:
                removeFragmentWithAnimation(enableLocationFragment, false);
                enableLocationFragment = null;
                removeFragmentWithAnimation(locationInaccurateFragment, true);
                locationInaccurateFragment = null;

                availableTab.setTextColor(getConfigInt(R.color.medium_blue));
                ongoingTab.setTextColor(getConfigInt(R.color.srax_dark_blue));

                if (ongoingFragment == null) {
                    selectListener = new PromotionsFragment.PromotionSelectListener() {
                        @Override
                        public void onPromotionClick(Promotion item) {
                            logger.log(LogLevel.I, "available.onItemSelected() - " + item.getPromotionId() + " type: " + item.getPromotionType());
                            launchPromotionDetail(RewardsActivity.this, item);
                        }

                        @Override
                        public void onDismiss() {
                            logger.log(LogLevel.I, "ongoing.onSeePromotionsClicked()");
                            // Dismissing the ongoing list switches to the available tab.
                            showFragment(FRAGMENT_TAG_AVAILABLE_PROMOTIONS);
                        }
                    };
                    ongoingFragment = new PromotionsFragment();
                    ongoingFragment.filter = "ongoing";
                    ongoingFragment.selectListener = selectListener;

                    ongoingFragment.countryListener = new PromotionsFragment.PromotionsCountryListener() {
                        @Override
                        public void onCountryMatch() {
                            if (locationInaccurateFragment != null) {
                                removeFragmentWithAnimation(locationInaccurateFragment, false);
                            }
                        }

                        @Override
                        public void onCountryMismatch() {
                            logger.log(LogLevel.I, "ongoing.onCountryMismatch()");

                            removeFragmentWithAnimation(locationInaccurateFragment, false);
                            showFragment(FRAGMENT_TAG_LOCATION_NOT_ACCURATE);
                        }

                        @Override
                        public void onUnknownLocation() {
                            locationManager.start();
                        }
                    };
                }
                ongoingFragment.screenName = FRAGMENT_TAG_ONGOING_PROMOTIONS;
                return ongoingFragment;

            case FRAGMENT_TAG_ENABLE_LOCATION:
                if (enableLocationFragment == null) {
                    enableLocationFragment =  EnableLocationFragment.newInstance(getString(R.string.location_message_rewards),
                        new EnableLocationFragment.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming asks the location helper to enable GPS.
                                locationManager.requestEnableGps();
                            }
                        }
                    );
                }
                enableLocationFragment.screenName = FRAGMENT_TAG_ENABLE_LOCATION;
                return enableLocationFragment;

            case FRAGMENT_TAG_LOCATION_NOT_ACCURATE:
                if (locationInaccurateFragment == null) {
                    locationInaccurateFragment = LocationInaccurateFragment.newInstance(countryName,
                        new LocationInaccurateFragment.LocationCallback() {
                            @Override
                            public void onCountryCancelled() {
                                // Cancelling the country choice leaves the rewards screen
                                // completely: it goes back, then finishes.
                                onBackPressed();
                                finish();
                            }

                            @Override
                            public void onCountryUpdated() {
                                // Showing the available tab also removes this fragment and sets it
                                // to null, through the available branch of createFragment.
                                showFragment(FRAGMENT_TAG_AVAILABLE_PROMOTIONS);
                            }
                        }
                    );
                }
                locationInaccurateFragment.screenName = FRAGMENT_TAG_LOCATION_NOT_ACCURATE;
                return locationInaccurateFragment;

            default:
                return null;
        }
    }

    /**
     * Static, but it works on the given activity: it shows its progress dialog and sets its
     * refreshOnResume flag, then chooses the next screen by promotion type.
     */
    public static void launchPromotionDetail(RewardsActivity activity, Promotion promotion) {
        activity.logger.log(LogLevel.I, "launchPromotionDetailActivity()");

        activity.showProgressDialog(-1);
        activity.refreshOnResume = true;
        if (promotion.getPromotionType() == Promotion.PromotionType.WEBSITE) {
            // A website promotion whose related action exists and whose status is not "completed"
            // (case ignored) needs a survey first. The survey returns through request 231, and
            // onActivityResult then opens the website with afterSurvey true.
            if (promotion.hasActionRelated() && !promotion.getPromotionActionRelated().getStatus().equalsIgnoreCase("completed")) {
                Intent intent = new Intent(activity, ActionSurveyActivity.class);
                intent.putExtra("EXTRA_PROMOTION_ID", promotion.getPromotionId());
                intent.putExtra("EXTRA_PROMOTION_NAME", promotion.getName());
                intent.putExtra("EXTRA_ACTION_SKIPPABLE", false);
                intent.putExtra("EXTRA_OPTION_UUID", promotion.getPromotionActionRelated().getOptionUuid());
                intent.putExtra("EXTRA_SHOW_STEPS", false);
                intent.putExtra("EXTRA_SHOW_MENU_DOTS", false);
                intent.putExtra("EXTRA_SURVEY_FOR_PROMOTION_WEBSITE", true);

                activity.startActivityForResult(intent, 231);
            } else {
                // With no related action, or one already completed, the website opens directly and
                // both flags are false.
                activity.launchPromotionWebsite(promotion.getPromotionId(), promotion.getName(), false, false);
            }
        } else {
            // Every other promotion type opens the detail screen under request 321, whose result
            // refreshes the lists.
            Intent intent = new Intent(activity, PromotionDetailActivity.class);
            intent.putExtra("EXTRA_PROMOTION_ID", promotion.getPromotionId());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivityForResult(intent, 321);
        }
    }

    /**
     * Opens the website of a promotion.
     *
     * @param afterSurvey    whether the website is opened after the related survey was taken
     * @param afterDriverDab whether the promotion was unlocked
     */
    public final void launchPromotionWebsite(long promotionId, String promotionTitle, boolean afterSurvey, boolean afterDriverDab) {
        Intent intent;

        intent = new Intent(this, PromotionWebsiteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_PROMOTION_ID", promotionId);
        intent.putExtra("EXTRA_AFTER_SURVEY", afterSurvey);
        intent.putExtra("EXTRA_DAB_UNLOCKED", afterDriverDab);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_PROMOTION_NAME", promotionTitle);
        // Uses the same request code 321 as the detail screen, so returning from the website goes
        // through the same branch of onActivityResult.
        startActivityForResult(intent, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.log(LogLevel.I, "onRequestPermissionsResult() " + "requestCode: " + requestCode + " permissions: " + Arrays.toString(permissions) + " grantResults: " + Arrays.toString(grantResults));
        // Hands the result to the location helper under the "big_rewards" label, together with the
        // request code; the permission arrays are only logged.
        locationManager.onPermissionResult("big_rewards", requestCode);
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }
}
