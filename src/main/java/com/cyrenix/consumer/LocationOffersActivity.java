/*
 * Shows the offered reward and interval. Accepting goes through the permissions screen (request
 * 658), and then LocationOffersPresenter turns location offers on at the server. The presenter
 * answers through showError or showReward. showReward stores the setting, starts or stops
 * in-market handling, sets RESULT_OK and finishes, after any reward animation. getRequestCanceller
 * creates the presenter on first use and reuses it after that.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrenix.CyreNixApp;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;

import app.listeners.LocationOffersNegativeClickListener;
import app.location.PrefManager;
import app.location.offers.LocationOffersPresenter;
import app.location.offers.LocationOffersView;
import app.survey.question.BooleanCallback;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Opt-in screen for location offers, started with EXTRA_REWARD_AMOUNT and EXTRA_INTERVAL_DAYS.
 * Accepting asks for the location permissions, turns the setting on at the server and returns
 * RESULT_OK; declining finishes without a result.
 */
public class LocationOffersActivity extends BTActionActivity implements LocationOffersView {

    /**
     * It may still be null, so read it through getRequestCanceller, which creates it on first use.
     */
    public LocationOffersPresenter presenter;

    public double rewardAmount;
    public String intervalDays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
        setContentView(R.layout.activity_location_offers);
        handleIntent();
        initialize();
    }

    private void handleIntent() {
        logger.log(Logger.LogLevel.I, "handleIntent()");
        Intent intent = getIntent();
        // A missing amount reads as 0 and a missing interval as null, and both go into the texts
        // unchecked.
        rewardAmount = intent.getDoubleExtra("EXTRA_REWARD_AMOUNT", 0);
        intervalDays = intent.getStringExtra("EXTRA_INTERVAL_DAYS");
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        ((TextView) findViewById(R.id.textViewReward)).setText(getString(R.string.promotion_detail_reward, BTUtils.formatAmount(rewardAmount)));
        ((TextView) findViewById(R.id.textViewInterval)).setText(getString(R.string.location_offers_interval, intervalDays));

        findViewById(R.id.buttonPositive).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(Logger.LogLevel.I, "buttonPositive.onSingleClick()");
                // The permissions screen returns RESULT_OK at once when they are already granted.
                startActivityForResult(new Intent(LocationOffersActivity.this, LocationPermissionsActivity.class), 658);
            }
        });
        findViewById(R.id.buttonNegative).setOnClickListener(new LocationOffersNegativeClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);
        // Only an accepted permissions result turns offers on; a refusal leaves the screen open
        // for another try.
        if (requestCode == 658 && resultCode == RESULT_OK) {
            // The dialog stays up until showError or showReward hides it.
            showProgressDialog(-1);
            getRequestCanceller().loadLocationOffers();
        }
    }

    /**
     * Gives helpers outside the class the activity's logger.
     */
    public static Logger getLocationPresenter(LocationOffersActivity activity) {
        return activity.logger;
    }

    @Override
    public LocationOffersPresenter getRequestCanceller() {
        // Lazy creation keeps one presenter for the activity's life, and onActivityResult also
        // goes through here, so the presenter exists before the request is sent.
        if (presenter == null) {
            presenter = new LocationOffersPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showError(String errorMessage) {
        logger.log(Logger.LogLevel.E, "onLocationOffersError() errorCode: " + errorMessage);
        // The progress dialog is closed before the error is shown, so the user can accept again.
        hideProgressDialog();
        showRequestError(errorMessage);
    }

    /**
     * The setting is on at the server: location offers start here, and the screen closes once the
     * reward animation (if any) is over.
     */
    @Override
    public void showReward(RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onLocationOffersEnabled()");
        hideProgressDialog();
        PrefManager.put("inmarket_enabled", Boolean.TRUE);
        CyreNixApp.getInstance().startOrStopInMarket();
        // RESULT_OK is set before any animation, so the caller gets it whether this screen or a
        // level prompt closes it.
        setResult(RESULT_OK);
        // With no reward data, or data without a reward, the screen closes at once.
        if (rewardData != null && rewardData.hasReward()) {
            showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), true, new BooleanCallback() {
                @Override
                public void onToggled(boolean rewardGone) {
                    // False means a level prompt took over; it closes the screen itself.
                    if (rewardGone) {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }
}
