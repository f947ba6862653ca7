/*
 * Runs a two-step raffle redemption for the package id passed in the intent. It loads the user's
 * bucket, shows a ticket picker and then a review screen with optional terms, and submits the
 * redemption. showFragment swaps screens by string tag: step screens are pushed onto fragmentStack
 * and move the step indicator, while location prompts go to a separate container and stay off the
 * stack. Server calls go through a lazily created RewardPresenter, and its results come back
 * through the RewardView callbacks. These hide the progress dialog, retry after starting location
 * on UNKNOWN_USER_LOCATION, or show the country prompt on USER_COUNTRY_MISMATCH. A successful
 * redemption opens RedeemShareActivity and finishes.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import app.base.BaseFragment;
import app.base.ShowErrorRunnable;
import app.listeners.RedeemRaffleBackClickListener;
import app.listeners.RedeemRaffleCallbacks;
import app.listeners.RedeemRaffleLocationCallback;
import app.adapters.BucketHandler;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.adapters.StepIndicatorsHelper;
import app.reward.RewardPresenter;
import app.reward.RewardView;
import app.ui.screens.EnableLocationFragment;
import app.ui.screens.LocationInaccurateFragment;
import app.ui.screens.RedeemRaffleReviewFragment;
import app.ui.screens.RedeemRaffleTicketsFragment;
import app.ui.screens.RedeemTermsFragment;
import app.core.AppConstants.RewardType;
import app.location.EventsManager;
import app.location.LocationHelper;
import app.util.Logger;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.RedeemSuccessData;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

public class RedeemRaffleActivity extends BTActionActivity implements RewardView {
    /**
     * Read from EXTRA_PACKAGE_ID in handleIntent and sent with the ticket count by redeemTickets.
     */
    public long packageId;
    /**
     * Set by the ticket picker's redeemTickets callback before the review screen is shown, and
     * read when the review fragment is built and when the redemption is sent.
     */
    public int ticketCount;
    /**
     * Stays null until onBucketReward stores the loaded bucket; onRestart treats null as "nothing
     * loaded yet", and building the review fragment dereferences it.
     */
    public BucketReward bucketReward;
    public RedeemSuccessData redeemSuccessData;

    /**
     * Holds only the tags of step screens (tickets, review, terms); location prompts are never
     * pushed, so back navigation skips them.
     */
    public Stack<String> fragmentStack;
    /**
     * The fragment chosen by the latest showFragment call; its screenName is used to skip
     * replacing a screen that is already shown.
     */
    public BaseFragment currentFragment;
    /**
     * Both location prompt fields get a fresh instance on every showFragment call for their tag,
     * and onRestart reloads only while both are null.
     */
    public LocationInaccurateFragment countryFragment;
    public RedeemTermsFragment termsFragment;
    public RedeemRaffleTicketsFragment ticketsFragment;
    public RedeemRaffleReviewFragment reviewFragment;
    public EnableLocationFragment locationPromptFragment;

    public BucketHandler myBucketView;
    public StepIndicatorsHelper stepIndicator;
    public String countryName;

    /**
     * Created on first use by getRequestCanceller, so every load and redeem request goes through
     * one presenter.
     */
    public RewardPresenter bucketController;
    /**
     * Built in initialize and released and set to null only in onDestroy; the other lifecycle
     * methods reuse the same instance.
     */
    public LocationHelper locationManager;
    /** Cleared by RedeemRaffleLocationCallback once location permission is granted. */
    public boolean isLocationAuthorizing;

    /**
     * Static so it can be called with an activity reference from code off the UI thread; the error
     * dialog itself is posted to the UI thread.
     */
    public static void showErrorOnUiThread(RedeemRaffleActivity activity, int titleRes, int messageRes) {
        activity.runOnUiThread(new ShowErrorRunnable(activity, titleRes, messageRes));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_redeem_raffle);

        handleIntent(getIntent());
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(Logger.LogLevel.I, "onDestroy()");

        // The null check guards against a second destroy, since the field is cleared right after
        // the first one.
        if (locationManager != null) {
            locationManager.destroy();
            locationManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(Logger.LogLevel.I, "onPause()");

        // The helper is destroyed but the reference is kept, so onResume can start the same
        // instance again.
        if (locationManager != null) {
            locationManager.destroy();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        logger.log(Logger.LogLevel.I, "onRestart()");

        // Reload bucket data when no location prompt was shown and no data has been loaded yet
        if (countryFragment == null && locationPromptFragment == null && bucketReward == null) {
            fetchBucketData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");

        // Matches the destroy calls in onPause and onStop, so location updates run only while the
        // activity is in the foreground.
        if (locationManager != null) {
            locationManager.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.log(Logger.LogLevel.I, "onStop()");

        if (locationManager != null) {
            locationManager.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() " +
                "requestCode: " + requestCode + " " +
                "permissions: " + Arrays.toString(permissions) + " " +
                "grantResults: " + Arrays.toString(grantResults));

        // Assumes initialize has already created the helper; the result is forwarded with a fixed
        // screen tag and only the request code, so the grant results are logged but not passed on.
        locationManager.onPermissionResult("redeem_raffle", requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() " +
                "requestCode: " + requestCode + " " +
                "resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Result of the country picker; the progress dialog is hidden whatever the result, and
            // the country is applied only while the inaccurate-location prompt is still attached.
            case 901:
                hideProgressDialog();

                if (data != null && data.getExtras() != null) {
                    if (data.hasExtra("EXTRA_COUNTRY_NAME")) {
                        if (countryFragment != null && countryFragment.isAdded()) {
                            countryName = data.getStringExtra("EXTRA_COUNTRY_NAME");
                            countryFragment.setCountry(data.getExtras());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        logger.log(Logger.LogLevel.I, "onBackPressed()");

        // With one screen or none left, the default back handling runs instead. Example: stack
        // [tickets, review] pops review, shows tickets again and moves the indicator back one
        // step.
        if (!fragmentStack.isEmpty() && fragmentStack.size() != 1) {
            fragmentStack.pop();

            // showFragment will not push this tag again, because it is already on top of the stack
            // after the pop.
            showFragment(fragmentStack.peek());

            StepIndicatorsHelper.LOG.log(Logger.LogLevel.I, "previousStep()");
            stepIndicator.setCurrentStep(stepIndicator.currentStep - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public RewardPresenter getRequestCanceller() {
        // Lazy creation means fetchBucketData and redeemTickets can be called before any other
        // setup touches the presenter.
        if (bucketController == null) {
            bucketController = new RewardPresenter(this);
        }
        return bucketController;
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        // The stack must exist before any showFragment call, because showFragment and
        // onBackPressed read it without null checks.
        fragmentStack = new Stack<>();

        findViewById(R.id.imageViewBack).setOnClickListener(new RedeemRaffleBackClickListener(this));

        stepIndicator = new StepIndicatorsHelper((ViewGroup)findViewById(R.id.layoutRedeemIndicators));
        // Two steps give three views below, in the order step 1, joining line, step 2.
        stepIndicator.stepCount = 2;

        // Builds the numbered step views joined by lines inside a constraint layout
        ViewGroup indicatorContainer = stepIndicator.container;
        // The indicator is rebuilt from scratch: old children are removed and a new
        // ConstraintLayout becomes the only child of the container.
        if (indicatorContainer != null) {
            stepIndicator.container.removeAllViews();
            stepIndicator.indicatorsLayout = new ConstraintLayout(stepIndicator.context);
            ArrayList<Integer> viewIds = new ArrayList<>();
            for (int step = 0; step < stepIndicator.stepCount; step++) {
                View stepView = LayoutInflater.from(stepIndicator.context)
                        .inflate(R.layout.element_step_indicator, stepIndicator.container, false);
                TextView textViewStep = (TextView) stepView.findViewById(R.id.textViewStep);
                textViewStep.setText(String.valueOf(step + 1));
                // Steps up to and including currentStep are tinted with the accent color, and
                // later ones are gray. For example, with currentStep 0, step 1 is accented and
                // step 2 is gray.
                if (step <= stepIndicator.currentStep) {
                    textViewStep.setBackgroundTintList(ColorStateList.valueOf(BTUtils.getColor(stepIndicator.context,
                            R.color.color_accent)));
                    textViewStep.setTextColor(ContextCompat.getColor(stepIndicator.context, R.color.color_accent));
                } else {
                    textViewStep.setBackgroundTintList(ColorStateList.valueOf(BTUtils.getColor(stepIndicator.context,
                            R.color.text_gray_title)));
                    textViewStep.setTextColor(ContextCompat.getColor(stepIndicator.context, R.color.text_gray_title));
                }
                // Generated ids are needed because the ConstraintSet below refers to views by id,
                // and inflated views from the same layout would otherwise share one id.
                stepView.setId(View.generateViewId());
                viewIds.add(stepView.getId());
                stepIndicator.indicatorsLayout.addView(stepView);
                // A line is added after every step except the last, so n steps produce 2n-1 views.
                if (step < stepIndicator.stepCount - 1) {
                    View lineView = LayoutInflater.from(stepIndicator.context)
                            .inflate(R.layout.element_indicator_line, stepIndicator.container, false);
                    // A line is accented only when the step before it is already passed, meaning
                    // its index is below currentStep, so with currentStep 0 the single line stays
                    // gray.
                    if (step < stepIndicator.currentStep) {
                        lineView.setBackgroundColor(BTUtils.getColor(stepIndicator.context, R.color.color_accent));
                    } else {
                        lineView.setBackgroundColor(BTUtils.getColor(stepIndicator.context, R.color.text_gray_title));
                    }
                    lineView.setId(View.generateViewId());
                    viewIds.add(lineView.getId());
                    stepIndicator.indicatorsLayout.addView(lineView);
                }
            }
            // Cloning after all views are added copies their layout params, so the connections
            // below build on the inflated sizes.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(stepIndicator.indicatorsLayout);
            // Sides: 3 top, 4 bottom, 6 start, 7 end; 0 is the parent
            for (int index = 0; index < viewIds.size(); index++) {
                // Every view is pinned to the parent's top and bottom, which centers the row
                // vertically.
                constraintSet.connect(viewIds.get(index), 3, 0, 3);
                constraintSet.connect(viewIds.get(index), 4, 0, 4);
                // The first view starts at the parent and the last ends at the parent, and each
                // view links its sides to its neighbours. This forms a horizontal chain across the
                // full width.
                if (index == 0) {
                    constraintSet.connect(viewIds.get(index), 6, 0, 6);
                    constraintSet.connect(viewIds.get(index), 7, viewIds.get(index + 1), 6);
                } else if (index == viewIds.size() - 1) {
                    constraintSet.connect(viewIds.get(index), 7, 0, 7);
                    constraintSet.connect(viewIds.get(index), 6, viewIds.get(index - 1), 7);
                } else {
                    constraintSet.connect(viewIds.get(index), 6, viewIds.get(index - 1), 7);
                    constraintSet.connect(viewIds.get(index), 7, viewIds.get(index + 1), 6);
                }
            }
            // Chain style 0 is spread, and it is applied to the second id, which with two steps is
            // the joining line.
            if (viewIds.size() > 2) {
                constraintSet.setHorizontalChainStyle(viewIds.get(1), 0);
            }
            constraintSet.applyTo(stepIndicator.indicatorsLayout);
            stepIndicator.container.addView(stepIndicator.indicatorsLayout);
        }

        View myBucketLayout = findViewById(R.id.layoutMyBucket);
        // The bucket header forwards its events through RedeemRaffleCallbacks, and its title is
        // set here before any data has been loaded.
        myBucketView = new BucketHandler(myBucketLayout, new RedeemRaffleCallbacks(this));
        myBucketView.showHeaderMessage(getString(R.string.redeem_raffle_title));

        // Created last, after the views it may act on exist; RedeemRaffleLocationCallback gets
        // this activity to report permission and location results.
        locationManager = new LocationHelper(this, new RedeemRaffleLocationCallback(this));
    }

    private void handleIntent(Intent intent) {
        logger.log(Logger.LogLevel.I, "handleIntent()");

        // The extra defaults to -1 only when the key is present but not a long; if the key is
        // absent, packageId keeps its field default.
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("EXTRA_PACKAGE_ID")) {
                packageId = intent.getLongExtra("EXTRA_PACKAGE_ID", -1);
            }
        }

        // finish only schedules closing, so onCreate still goes on to run initialize afterwards.
        if (packageId == -1) {
            logger.log(Logger.LogLevel.W, "packageId missing");
            finish();
        }
    }

    public final void fetchBucketData() {
        logger.log(Logger.LogLevel.I, "getBucketData()");
        // The dialog stays up until onBucketReward or the non-retry branch of onBucketError hides
        // it.
        showProgressDialog(-1);

        // The response arrives through onBucketReward or onBucketError, which RewardView requires
        // this activity to implement.
        getRequestCanceller().loader.loadBuckets();
    }

    public final void redeemTickets() {
        logger.log(Logger.LogLevel.I, "redeemTickets() " +
                "packageId: " + packageId + " " +
                "tickets: " + ticketCount);
        showProgressDialog(-1);

        // The result comes back through onRedeemSuccess3 or onRedeemError2, and both retry paths
        // call this method again.
        getRequestCanceller().loader.redeem(packageId, ticketCount);
    }

    public final void showFragment(String fragmentTAG) {
        logger.log(Logger.LogLevel.I, "showFragment() fragmentTAG: " + fragmentTAG);

        // An empty string is used when nothing is shown, so the equals check further down works
        // without a null check.
        String shownFragmentTAG = currentFragment != null ? currentFragment.screenName : "";
        currentFragment = null;
        // Hybrid marks the location prompts, which are shown in a separate container and neither
        // change the step nor enter fragmentStack.
        boolean isHybridFragment = false;

        switch (fragmentTAG) {
            case "enableLocationFragment":
                currentFragment = locationPromptFragment = EnableLocationFragment.newInstance(getString(R.string.location_message_redeem),
                        new EnableLocationFragment.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                locationManager.requestEnableGps();
                            }
                        });
                isHybridFragment = true;
                // Setting this to null makes the tag comparison below always differ, so a prompt
                // is always replaced, even if the same prompt is already showing.
                shownFragmentTAG = null;
                break;
            case "locationInaccurateFragment":
                // The cancel callback leaves the prompt by going back and then finishes the
                // activity, which ends the redemption.
                currentFragment = countryFragment = LocationInaccurateFragment.newInstance(countryName, new LocationInaccurateFragment.LocationCallback() {
                    @Override
                    public void onCountryUpdated() {

                    }

                    @Override
                    public void onCountryCancelled() {
                        onBackPressed();
                        finish();
                    }
                });

                isHybridFragment = true;
                shownFragmentTAG = null;
                break;
            case "redeemRaffleTicketsFragment":
                // The ticket, review and terms fragments are built once and reused on later
                // visits, keeping the state they were given at construction.
                if (ticketsFragment == null) {
                    RedeemRaffleTicketsFragment fragment = new RedeemRaffleTicketsFragment();
                    fragment.bucketReward = bucketReward;
                    fragment.listener = new TicketsListener(this) {
                        @Override
                        public void showTotalPointsInfo() {
                            RedeemRaffleActivity.showTotalPointsInfo(RedeemRaffleActivity.this);
                        }

                        @Override
                        public void redeemTickets(int tickets) {
                            // Stores the chosen count before switching, because the review
                            // fragment reads ticketCount when it is first created.
                            RedeemRaffleActivity.this.ticketCount = tickets;
                            RedeemRaffleActivity.this.showFragment("redeemRaffleReviewFragment");
                        }

                        @Override
                        public void logRafflesTicketsInfo() {
                            RedeemRaffleActivity.logRafflesTicketsInfo(RedeemRaffleActivity.this);
                        }
                    };
                    ticketsFragment = fragment;
                }
                currentFragment = ticketsFragment;

                myBucketView.showHeaderMessage(getString(R.string.redeem_raffle_title));
                break;
            case "redeemRaffleReviewFragment":
                if (reviewFragment == null) {
                    // Fails if no bucket has been loaded, so this screen must only be reached
                    // after onBucketReward has run.
                    double ticketExchangeValue = bucketReward.getTicketExchangeValue();
                    RedeemRaffleReviewFragment fragment = new RedeemRaffleReviewFragment();
                    fragment.ticketsAmount = ticketCount;
                    fragment.pointsMultiplier = ticketExchangeValue;
                    fragment.listener = new ReviewRedeemListener(this) {
                        @Override
                        public void openTerms() {
                            RedeemRaffleActivity.this.showFragment("redeemTermsFragment");
                        }

                        @Override
                        public void redeemTickets() {
                            RedeemRaffleActivity.this.redeemTickets();
                        }
                    };
                    reviewFragment = fragment;
                }
                currentFragment = reviewFragment;
                break;
            case "redeemTermsFragment":
                if (termsFragment == null) {
                    RedeemTermsFragment fragment = new RedeemTermsFragment();
                    fragment.listener = new RedeemTermsFragment.RedeemTermsListener() {
                        @Override
                        public void onAccepted() {
                            logger.log(Logger.LogLevel.I, "onGotItButtonPressed()");
                            RedeemRaffleActivity.this.onBackPressed();
                        }
                    };
                    fragment.redeemType = RewardType.TYPE_CASH;
                    termsFragment = fragment;
                }
                currentFragment = termsFragment;
                break;
        }

        // A screen is replaced only when its tag differs from the shown one. For example, calling
        // showFragment("redeemRaffleTicketsFragment") twice adds it only once.
        if (currentFragment != null && !fragmentTAG.equals(shownFragmentTAG)) {
            currentFragment.screenName = fragmentTAG;

            // Terms cover the whole screen in the fullscreen container, location prompts use the
            // prompt container, and step screens use the main container and hide the fullscreen
            // one.
            switch (fragmentTAG) {
                case "redeemTermsFragment":
                    replaceFragment(R.id.layoutFragmentFullscreenContainer, currentFragment, false);
                    findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
                    break;
                case "enableLocationFragment":
                case "locationInaccurateFragment":
                    replaceFragment(R.id.layoutPromptContainer, currentFragment, false);
                    break;
                default:
                    replaceFragment(R.id.fragmentContainer, currentFragment, false);
                    findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.INVISIBLE);
                    break;
            }

            if (!isHybridFragment) {
                // The step advances only when moving to a new tag on top of an existing stack.
                // From [tickets], showing review moves the indicator one step and pushes it; the
                // first screen moves nothing.
                if (!fragmentStack.isEmpty() && !fragmentStack.peek().equals(fragmentTAG)) {
                    StepIndicatorsHelper.LOG.log(Logger.LogLevel.I, "nextStep()");
                    stepIndicator.setCurrentStep(stepIndicator.currentStep + 1);
                }

                // This prevents a tag from being pushed twice in a row, so back navigation never
                // re-shows the same screen.
                if (fragmentStack.isEmpty() || !fragmentStack.peek().equals(fragmentTAG)) {
                    fragmentStack.push(fragmentTAG);
                }
            }
        }
    }

    /**
     * Static helper used by the ticket listener; it builds a one-button info dialog from resource
     * ids and shows it through showPrompt.
     */
    public static void showTotalPointsInfo(RedeemRaffleActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showTotalPointsInfo()");
        DialogConfig builder = new DialogConfig();
        builder.imageResId = R.drawable.img_total_points;
        builder.titleResId = R.string.raffle_total_points;
        builder.messageResId = R.string.total_points_info_message;
        builder.positiveResId = R.string.button_got_it;
        activity.showPrompt(new ConfigurableDialog(builder));
    }

    public static void logRafflesTicketsInfo(RedeemRaffleActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logRafflesTicketsInfo()");
        // Only records an analytics event and shows nothing to the user.
        EventsManager.logEvent("bigintraffle_ticketsinfo");
    }

    public final void enableFinishButton() {
        logger.log(Logger.LogLevel.I, "enableFinishButton()");
        // Touches the button only while the review fragment is attached and its view exists;
        // otherwise the call does nothing.
        if (reviewFragment != null && reviewFragment.isAdded()) {
            if (reviewFragment.finishButton != null) {
                reviewFragment.finishButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onBucketReward(BucketReward bucketData) {
        logger.log(Logger.LogLevel.I, "onBucketData()");
        // The bucket must be stored before the tickets screen is shown, because that screen is
        // built from this field.
        this.bucketReward = bucketData;

        myBucketView.bindBucket(bucketData);

        hideProgressDialog();
        showFragment("redeemRaffleTicketsFragment");
    }

    @Override
    public void onBucketError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onBucketDataError() errorCode: " + errorCode);

        // The location error starts the location helper and reloads, leaving the progress dialog
        // up for the retried request.
        if ("UNKNOWN_USER_LOCATION".equals(errorCode)) {
            locationManager.start();
            fetchBucketData();
        } else {
            hideProgressDialog();
            showRequestError(errorCode);
        }
    }

    @Override
    public void onRedeemSuccess3(RedeemSuccessData redeemSuccessData) {
        logger.log(Logger.LogLevel.I, "onRedeemSuccess()");
        this.redeemSuccessData = redeemSuccessData;

        // This activity finishes right after starting the share screen, so back navigation from
        // there does not return to the redemption flow.
        launchRedeemShareActivity(redeemSuccessData);
        finish();
    }

    @Override
    public void onRedeemError2(String errorCode) {
        logger.log(Logger.LogLevel.E, "onRedeemError() errorCode: " + errorCode);

        // Retries the same packageId and ticketCount after starting location updates, without
        // hiding the progress dialog.
        if (errorCode.equals("UNKNOWN_USER_LOCATION")) {
            locationManager.start();
            redeemTickets();
        } else if (errorCode.equals("USER_COUNTRY_MISMATCH")) {
            // Any previous country prompt is removed first, then a new one is shown and the finish
            // button re-enabled so the user can submit again after fixing the country.
            hideProgressDialog();
            removeFragmentWithAnimation(countryFragment, false);
            showFragment("locationInaccurateFragment");
            enableFinishButton();
        } else {
            hideProgressDialog();
            showRequestError(errorCode);
            enableFinishButton();
        }
    }

    @Override
    public void onIdle() {
        logInfo("onIdle()");
        logger.log(Logger.LogLevel.I, "onIdle()");
        // Reinitializes the existing helper with false before starting it; nothing happens if
        // onDestroy has already cleared it.
        if (locationManager != null) {
            locationManager.init(false);
            locationManager.start();
        }
    }

    private void launchRedeemShareActivity(RedeemSuccessData redeemSuccessData) {
        logger.log(Logger.LogLevel.I, "launchRedeemShareActivity()");
        Intent redeemShareIntent = new Intent(RedeemRaffleActivity.this, RedeemShareActivity.class);
        // The type is sent as the enum name string, and the success data goes as an extra, so
        // RedeemSuccessData must be Parcelable or Serializable.
        redeemShareIntent.putExtra("EXTRA_REDEEM_TYPE", RewardType.TYPE_RAFFLE.name());
        redeemShareIntent.putExtra("EXTRA_REDEEM_SUCCESS_DATA", redeemSuccessData);
        startActivity(redeemShareIntent);
    }

    /**
     * Listener of the ticket picker; RedeemContinueClickListener reaches this activity through
     * activity.
     */
    public abstract static class TicketsListener implements RedeemRaffleTicketsFragment.RedeemRaffleListener {
        /**
         * Set once in the constructor; the anonymous subclass in showFragment is created with the
         * running activity.
         */
        public final RedeemRaffleActivity activity;

        public TicketsListener(RedeemRaffleActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Listener of the review screen; FinishClickListener and RedeemTermsSpan reach this activity
     * through activity.
     */
    public abstract static class ReviewRedeemListener implements RedeemRaffleReviewFragment.RedeemListener {
        /**
         * Set once in the constructor and passed by showFragment, so callbacks from the review
         * screen reach the activity that created them.
         */
        public final RedeemRaffleActivity activity;

        public ReviewRedeemListener(RedeemRaffleActivity activity) {
            this.activity = activity;
        }
    }
}
