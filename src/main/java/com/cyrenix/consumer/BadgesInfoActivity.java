/*
 * Shows the season's badge levels. On resume, if no season is loaded and the location fragment is
 * not on screen, it shows a progress dialog and asks the presenter's loader to load. The presenter
 * then calls back either showSeason or showError. showSeason removes the location fragment and
 * fills in the current badge and one row per badge id. The error "USER_NO_COUNTRY_SET" instead
 * opens LocationInaccurateFragment in the fullscreen container. A country that comes back through
 * onActivityResult is handed to that fragment, with currentSeason, locationInaccurateFragment and
 * currentFragmentTag as the state these steps share.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrenix.network.models.season.Season;
import com.cyrenix.utils.BTUtils;

import app.base.BaseActivity;
import app.listeners.BadgesBackClickListener;
import app.listeners.BadgesInfoBackClickListener;
import app.listeners.BadgesInfoNavListener;
import app.ui.screens.LocationInaccurateFragment;
import app.season.SeasonPresenter;
import app.season.SeasonView;
import app.adapters.SeasonsUIHelper;
import app.location.SeasonManager;

public class BadgesInfoActivity extends BaseActivity implements SeasonView {
    /**
     * onActivityResult only passes a picked country on to the fragment for results that carry this
     * request code.
     */
    private static final int REQUEST_FRAGMENT_LOCATION_INACCURATE = 901;
    private static final String EXTRA_COUNTRY_NAME = "EXTRA_COUNTRY_NAME";
    private static final String FRAGMENT_TAG_LOCATION_INACCURATE = "locationInaccurateFragment";

    /**
     * Stays null until showSeason sets it, and onResume keeps reloading while it is null.
     */
    public Season currentSeason;

    public LocationInaccurateFragment locationInaccurateFragment;
    /**
     * Tag of the fragment now shown; showLocationInaccurateFragment checks it so the same fragment
     * is not added twice.
     */
    public String currentFragmentTag;
    public String countryName;

    public SeasonPresenter presenter;

    @Override
    public SeasonPresenter getRequestCanceller() {
        // Created on first use and then reused, so onResume and any caller wanting the request
        // canceller reach the same presenter and loader.
        if (presenter == null) {
            presenter = new SeasonPresenter(this);
        }
        return presenter;
    }

    //--------------------------------------------------------------------------------
    // region Lifecycle
    //--------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_badges_info);

        findViewById(R.id.imageViewBack).setOnClickListener(new BadgesInfoBackClickListener(this));
        findViewById(R.id.buttonGotIt).setOnClickListener(new BadgesBackClickListener(this));

        // Tinted with "starter" before any data arrives; updateView tints it again with the
        // current badge id.
        SeasonsUIHelper.tintPig(findViewById(R.id.layoutPigProgressInclude), "starter");
    }


    @Override
    public void onResume() {
        logger.log(I, "onResume()");
        super.onResume();

        // Skips the reload when a season is already shown, or when the location fragment is
        // attached and waiting for the user to pick a country.
        if (currentSeason == null
                && (locationInaccurateFragment == null || !locationInaccurateFragment.isAdded())) {
            showProgressDialog(-1);
            getRequestCanceller().loader.load();
        }
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region SeasonView implementation
    //--------------------------------------------------------------------------------

    @Override
    public void showSeason(Season currentSeason) {
        logger.log(I, "onGetCurrentSeason() currentSeason: " + currentSeason);
        removeFragmentWithAnimation(locationInaccurateFragment, false);

        hideProgressDialog();

        this.currentSeason = currentSeason;
        updateView();
    }

    @Override
    public void showError(String errorCode) {
        logger.log(E, "onGetCurrentSeasonError() errorCode: " + errorCode);

        hideProgressDialog();

        if (errorCode.equals("USER_NO_COUNTRY_SET")) {
            // Drops the old fragment and clears the tag so the tag check in
            // showLocationInaccurateFragment passes and a new instance is built with the current
            // countryName.
            removeFragmentWithAnimation(locationInaccurateFragment, false);
            locationInaccurateFragment = null;
            currentFragmentTag = null;
            showLocationInaccurateFragment();
        } else {
            showRequestError(errorCode);
        }
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region UI
    //--------------------------------------------------------------------------------

    private void showLocationInaccurateFragment() {
        logger.log(I, "showFragment() fragmentTAG: " + FRAGMENT_TAG_LOCATION_INACCURATE);

        // Goes ahead only when this fragment is not already current and BTUtils.isActionAllowed
        // returns true for its tag.
        if (!FRAGMENT_TAG_LOCATION_INACCURATE.equals(currentFragmentTag)
                && BTUtils.isActionAllowed(FRAGMENT_TAG_LOCATION_INACCURATE)) {
            currentFragmentTag = FRAGMENT_TAG_LOCATION_INACCURATE;
            if (locationInaccurateFragment == null) {
                locationInaccurateFragment = LocationInaccurateFragment.newInstance(countryName,
                        new BadgesInfoNavListener(this));
            }
            locationInaccurateFragment.screenName = FRAGMENT_TAG_LOCATION_INACCURATE;
            addFragment(R.id.layoutFragmentFullscreenContainer, locationInaccurateFragment, false);
            findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads currentSeason without a null check, so it must only run after showSeason has set it.
     */
    private void updateView() {
        logger.log(I, "updateView()");

        ((TextView) findViewById(R.id.textViewLevelName)).setText(SeasonsUIHelper.getBadgeName(currentSeason.getCurrentBadge().getId()));
        SeasonsUIHelper.tintPig(findViewById(R.id.layoutPigProgressInclude), currentSeason.getCurrentBadge().getId());
        // On the last badge the earn message and level progress are not touched, so they keep the
        // state the layout gives them.
        if (!currentSeason.isOnLastBadge()) {
            findViewById(R.id.textViewEarnMessage).setVisibility(View.VISIBLE);
            SeasonsUIHelper.bindLevelProgress(findViewById(R.id.layoutLevelProgress), currentSeason);
            findViewById(R.id.layoutLevelProgress).setVisibility(View.VISIBLE);
        }

        // Build levels summary
        ViewGroup levelsLayout = findViewById(R.id.layoutLevels);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            for (String levelId : SeasonManager.getBadgeIds()) {
                // Children of the row are found by index: child 1 shows the goal, and child 3 is a
                // group whose child 0 is the badge label and child 1 is the pig view to tint.
                ViewGroup widget = (ViewGroup) inflater.inflate(R.layout.item_pig_level_row, levelsLayout, false);
                ((TextView) widget.getChildAt(1)).setText(BTUtils.formatDecimal(SeasonsUIHelper.getHelper()
                        .lookup.getGoal(levelId)));
                SeasonsUIHelper.tintPig(((ViewGroup)widget.getChildAt(3)).getChildAt(1), levelId);
                final TextView badegLabel = ((TextView)((ViewGroup)widget.getChildAt(3)).getChildAt(0));
                badegLabel.setText(SeasonsUIHelper.getBadgeName(levelId));
                badegLabel.setBackgroundTintList(ColorStateList.valueOf(SeasonsUIHelper.getBadgeColor(levelId)));
                levelsLayout.addView(widget);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_FRAGMENT_LOCATION_INACCURATE:
                hideProgressDialog();

                // The country is applied only while the fragment is still attached, because
                // setCountry acts on that fragment.
                if (data != null && data.getExtras() != null && data.hasExtra(EXTRA_COUNTRY_NAME)
                        && locationInaccurateFragment != null && locationInaccurateFragment.isAdded()) {
                    countryName = data.getStringExtra(EXTRA_COUNTRY_NAME);
                    locationInaccurateFragment.setCountry(data.getExtras());
                }

                break;
        }
    }

    //endregion
}
