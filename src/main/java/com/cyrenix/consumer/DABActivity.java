/*
 * Shows the daily bonus streak screen and lets the user claim pending days. On resume it asks the
 * shared DashboardPresenter for data if none is held yet. The presenter then calls back into
 * onDabLoaded, onRewardLoaded or one of the error methods, each of which first hides the progress
 * dialog the request opened. onDabLoaded resets every view to a baseline and then applies one
 * message state chosen by streak status. A claim leads to a reward dialog, and then either to
 * level-up prompts or to a fresh data load.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.dab.DABData;
import com.cyrenix.utils.BTUtils;

import app.location.EventsManager;
import app.location.PrefManager;
import app.listeners.DABActionListener;
import app.listeners.DABClickListener;
import app.listeners.DabBackClickListener;
import app.listeners.DabInfoClickListener;
import app.adapters.ConfigurableDialog;
import app.adapters.DabItemsAdapter;
import app.adapters.DabSpanSizeLookup;
import app.adapters.DefaultRecordAdapter;
import app.rewards.dashboard.DashboardPresenter;
import app.rewards.dashboard.DashboardView;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.Calendar;

public class DABActivity extends BTActionActivity implements DashboardView {


    public TextView topTitleView;
    public TextView timerView;
    public View refreshView;

    public TextView topDescriptionView;


    public RecyclerView itemsRecyclerView;
    /**
     * Fed by onDabLoaded, which swaps in the new streak list and calls notifyDataSetChanged so the
     * grid redraws.
     */
    public DabItemsAdapter streakAdapter;


    public View streakCompleteView;


    public TextView bottomTitleView;
    public TextView bottomDescriptionView;


    public Button claimButton;


    /**
     * Null until the first onDabLoaded call. onResume uses the null to decide whether to load, and
     * claimRewards reads it without a check, so a claim must only happen after data has arrived.
     */
    public DABData dabData;


    /**
     * Set in onRewardLoaded and read in onDabLoaded, so the "claimed" state is logged only on a
     * reload that follows a claim in this activity. Nothing in this class sets it back to false.
     */
    public boolean rewardClaimed;

    /**
     * Created lazily by getRequestCanceller. Every request in this class goes through that method
     * rather than through this field directly.
     */
    public DashboardPresenter controller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dab);
        initialize();
    }


    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");

        EventsManager.logState("dailybonus_view");

        // Get dab data
        if (dabData == null) {
            // Loading happens only while no data is held, so coming back to the screen does not
            // refetch. Later reloads come from onIdle and afterClaimSuccess.
            reloadDabData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.log(Logger.LogLevel.I, "onStart()");
        // Passing false means the intro opens only until DABIntroActivity has recorded, in its
        // onStart, that it was seen.
        launchIntro2(false);
    }

    @Override
    public DashboardPresenter getRequestCanceller() {
        // The presenter is built on first use and then reused, so every load and claim shares one
        // instance.
        if (controller == null) {
            controller = new DashboardPresenter(this);
        }
        return controller;
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");


        // Back button
        findViewById(R.id.imageViewBack).setOnClickListener(new DabBackClickListener(this));

        // Help button
        findViewById(R.id.imageViewHelp).setOnClickListener(new DabInfoClickListener(this));


        topTitleView = findViewById(R.id.textViewTopTitle);

        timerView = findViewById(R.id.textViewTimer);

        refreshView = findViewById(R.id.imageViewRefresh);

        topDescriptionView = findViewById(R.id.textViewTopDescription);


        // Recycler view
        itemsRecyclerView = findViewById(R.id.recyclerViewDABItems);


        streakCompleteView = findViewById(R.id.imageViewStreakComplete);


        bottomTitleView = findViewById(R.id.textViewBottomTitle);
        bottomDescriptionView = findViewById(R.id.textViewBottomDescription);


        // Claim button
        claimButton = findViewById(R.id.buttonClaim);
        // The listener is handed this activity. The claim itself is expected to run through
        // claimRewards.
        claimButton.setOnClickListener(new DABClickListener(this));


        // Recycler view

        streakAdapter = new DabItemsAdapter(this);
        // The grid has three columns per adapter span unit. For example, a spanCount of 4 gives 12
        // columns, and DabSpanSizeLookup then decides how many of them each item fills.
        final int gridSpanCount = streakAdapter.spanCount * 3;
        GridLayoutManager layoutManager = new GridLayoutManager(this, gridSpanCount);
        layoutManager.setSpanSizeLookup(new DabSpanSizeLookup(streakAdapter));


        itemsRecyclerView.setLayoutManager(layoutManager);
        itemsRecyclerView.setAdapter(streakAdapter);


    }


    public final void reloadDabData() {
        logger.log(Logger.LogLevel.I, "getDabData()");
        // The dialog stays up until onDabLoaded or onDailyBonusDataError hides it.
        showProgressDialog(-1);
        getRequestCanceller().dashboardLoader.loadRewards();
    }


    public final void launchIntro2(boolean forceReplay) {
        logger.log(Logger.LogLevel.I, "launchIntro() force: " + forceReplay);
        // The intro opens when the stored flag is missing or false (default false), or whenever
        // forceReplay is true.
        if (!PrefManager.getBoolean("has_enter_once_section_dab_intro", false) ||
                forceReplay) {
            Intent intent = new Intent(this, DABIntroActivity.class);
            startActivity(intent);
        }
    }

    public void claimRewards() {
        logger.log(Logger.LogLevel.I, "claimRewards()");
        showProgressDialog(-1);

        // Track the claim before requesting it
        logger.log(Logger.LogLevel.I, "logClaimRewards()");
        Bundle bundle = new Bundle();
        // The analytics event is built from the current dabData before the request, so it reflects
        // the pending days as they were before the claim.
        bundle.putString("last_day", String.valueOf(dabData.getLastDayAtState("pending")));
        bundle.putString("days_claimed", String.valueOf(dabData.getDaysAtState("pending")));
        EventsManager.logEventWithBundle("dailybonus_claim", bundle);

        // The result arrives through onRewardLoaded or onClaimRewardError, each of which hides the
        // progress dialog opened above.
        getRequestCanceller().dashboardLoader.loadDashboard();
    }

    @Override
    public void onRewardLoaded(final RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onClaimRewardSuccess()");

        hideProgressDialog();


        // The flag is set even when no reward follows, so the next onDabLoaded may log the claimed
        // view.
        rewardClaimed = true;


        // Prompt
        if (rewardData.hasReward()) {

            EventsManager.logState("dailybonus_success_view");

            DefaultRecordAdapter config = new DefaultRecordAdapter();
            config.imageResId = R.drawable.img_dab_dialog;
            config.titleResId = R.string.dab_claimed_prompt_title;
            config.messageResId = R.string.dab_claimed_prompt_message;
            config.showBack = true;
            config.startListener = new ConfigurableDialog.OnStartListener() {
                @Override
                public void onStart() {
                    logger.log(Logger.LogLevel.D, "claimDABRewardsSuccess.onStart()");
                    EventsManager.logState("dailybonus_claimed_view");
                }
            };
            config.positiveResId = R.string.button_got_it_exclamation;
            config.positiveListener = new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.D, "claimDABRewardsSuccess.onPositive()");
                    // Both the positive button and closing the dialog call afterClaimSuccess.
                    // Because the dialog cannot be cancelled, these are the only ways out of it.
                    afterClaimSuccess(rewardData);
                    EventsManager.logEvent("dailybonus_success_gotit");
                }
            };
            // Not cancelable, so back presses or outside taps cannot skip the follow-up in
            // afterClaimSuccess.
            config.cancelable = false;
            config.onClosedListener = new ConfigurableDialog.OnClosedListener() {
                @Override
                public void onClosed() {
                    logger.log(Logger.LogLevel.D, "claimDABRewardsSuccess.onClosed()");
                    afterClaimSuccess(rewardData);
                }
            };

            ConfigurableDialog dialog = new ConfigurableDialog(config);
            showPrompt(dialog);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling finishes this screen, the dashboard is started explicitly
        // instead of relying on the back stack.
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
    }


    @Override
    public void onDailyBonusDataError(String failureMessage) {
        logger.log(Logger.LogLevel.E, "onDailyBonusDataError()");
        hideProgressDialog();
        showRequestError(failureMessage);
    }


    @Override
    public void onDabLoaded(DABData dabData) {
        logger.log(Logger.LogLevel.I, "onDailyBonusData()");


        hideProgressDialog();


        // The data is stored before any view work, so a later claim or resume sees the latest
        // state.
        this.dabData = dabData;


        // Keep record of the current server time
        final Calendar currentServerTimeOffset = DateHelper.addHours(dabData.getCurrentHour(),
                -this.dabData.getResetHour());
        // Stores the server's current hour shifted back by the reset hour, in milliseconds. For
        // example, current hour 10 with reset hour 4 is passed to DateHelper.addHours as (10, -4).
        PrefManager.put("last_time_show_dab", currentServerTimeOffset.getTimeInMillis());
        logger.log(Logger.LogLevel.D, "currentServerTimeOffset: " + currentServerTimeOffset.toString());


        // Read streak and update status
        logger.log(Logger.LogLevel.I, "updateStreakStatus()");

        // With an empty or missing streak, none of the views below are changed and the layout
        // keeps whatever it showed before.
        if (dabData != null && dabData.getStreak() != null && !dabData.getStreak().isEmpty()) {



            // Reset information views

            logger.log(Logger.LogLevel.I, "resetInfoViews()");

            // Every view is first put into a known baseline. The status branches below then change
            // only what differs, so no state can leak over from an earlier load.
            topTitleView.setText(R.string.dab_streak_top_title);
            topTitleView.setVisibility(View.VISIBLE);

            topDescriptionView.setText(null);
            topDescriptionView.setVisibility(View.GONE);

            itemsRecyclerView.setVisibility(View.VISIBLE);

            streakCompleteView.setVisibility(View.GONE);


            bottomTitleView.setText(null);
            bottomTitleView.setVisibility(View.GONE);

            bottomDescriptionView.setText(null);
            bottomDescriptionView.setVisibility(View.GONE);

            timerView.setText(null);
            timerView.setVisibility(View.GONE);

            refreshView.setVisibility(View.GONE);

            // The button is enabled only when at least one streak day is pending.
            claimButton.setEnabled(dabData.streakHasOneDayAtStatus("pending"));
            claimButton.setVisibility(View.VISIBLE);



            // Update recycler view
            streakAdapter.dabDays = dabData.getStreak();
            streakAdapter.notifyDataSetChanged();
            itemsRecyclerView.scheduleLayoutAnimation();


            // Set claimed button text
            claimButton.setText((dabData.getDaysAtState("pending") > 1) ?
                    R.string.dab_button_claim_plural : R.string.dab_button_claim_singular);

            // This check runs after the plural/singular choice, so once today is rewarded the
            // label always reads as claimed.
            if (dabData.currentDayAtStatus("rewarded")) {
                claimButton.setText(R.string.dab_button_claimed);
            }



            // Get current event hour with the offset
            final Calendar currentEventTimeOffset = DateHelper.getCalendarOffset(
                    dabData.getCurrentHour(),
                    dabData.getResetHour());
            // The timer shows the hour of day and the minute of the calendar that
            // DateHelper.getCalendarOffset builds from the current and reset hours.
            timerView.setText(String.format(getString(R.string.dab_timer_format),
                    currentEventTimeOffset.get(Calendar.HOUR_OF_DAY),
                    currentEventTimeOffset.get(Calendar.MINUTE)));
            timerView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);


            // Check if all days are locked
            if (dabData.streakHasAllDaysAtStatus("locked") ||
                    dabData.currentDayAtStatus("locked")) {

                bottomTitleView.setText(R.string.dab_streak_invite_title);
                bottomTitleView.setVisibility(View.VISIBLE);
                bottomDescriptionView.setText(BTUtils.createBoldSpannable(
                        getString(R.string.dab_streak_invite_description),
                        getString(R.string.dab_streak_invite_description_span)));
                bottomDescriptionView.setVisibility(View.VISIBLE);

            } else if (dabData.streakHasOneDayAtStatus("missed")) {

                bottomTitleView.setText(R.string.dab_streak_bottom_title_pending);
                bottomTitleView.setVisibility(View.VISIBLE);
                bottomDescriptionView.setText(R.string.dab_streak_bottom_description_missed);
                bottomDescriptionView.setVisibility(View.VISIBLE);

            } else if (dabData.streakHasAllDaysAtStatus("rewarded")) {
                // Whole streak completed

                // Top theme
                topTitleView.setText(String.format(getString(R.string.dab_streak_n_days_completed),
                        dabData.getStreak().size()));
                topTitleView.setVisibility(View.VISIBLE);

                timerView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);

                topDescriptionView.setText(R.string.dab_streak_completed_top_description);
                topDescriptionView.setVisibility(View.VISIBLE);


                // INVISIBLE rather than GONE, so the grid still holds its space while the
                // completion image shows.
                itemsRecyclerView.setVisibility(View.INVISIBLE);

                streakCompleteView.setVisibility(View.VISIBLE);

                // Messaging
                bottomTitleView.setText(R.string.dab_streak_completed_bottom_title);
                bottomTitleView.setVisibility(View.VISIBLE);
                bottomDescriptionView.setText(R.string.dab_streak_completed_bottom_description_comeback);
                bottomDescriptionView.setVisibility(View.VISIBLE);

                // Button
                claimButton.setVisibility(View.GONE);


                EventsManager.logState("dailybonus_streakcomplete_view");

            } else if (dabData.currentDayAtStatus("rewarded")) {
                // Today's reward already claimed

                bottomTitleView.setText(R.string.dab_streak_bottom_title_comeback);
                bottomTitleView.setVisibility(View.VISIBLE);
                bottomDescriptionView.setText(BTUtils.createBoldSpannable(
                        getString(R.string.dab_streak_bottom_description_comeback),
                        getString(R.string.dab_streak_bottom_description_comeback_span)));
                bottomDescriptionView.setVisibility(View.VISIBLE);

                // Logged only when the reload follows a claim made in this activity.
                if (rewardClaimed) {
                    EventsManager.logState("dailybonus_claimed_view");
                }

            } else if ((dabData.getDaysAtState("pending")) > 0) {
                // User hasn't claimed

                bottomTitleView.setText(R.string.dab_streak_bottom_title_pending);
                bottomTitleView.setVisibility(View.VISIBLE);
                bottomDescriptionView.setText(R.string.dab_streak_bottom_description_pending);
                bottomDescriptionView.setVisibility(View.VISIBLE);

            }
        }



        // This check runs whether or not the streak branch above ran, and it reports any streak
        // longer than seven days along with its size.
        if (dabData != null && dabData.getStreak() != null && dabData.getStreak().size() > 7) {
            Bundle bundle = new Bundle();
            bundle.putString("size", String.valueOf(dabData.getStreak().size()));
            EventsManager.logErrorToSentry("dab_size_error", bundle, null);
        }


    }


    @Override
    public void onClaimRewardError(String failureMessage) {
        logger.log(Logger.LogLevel.E, "onClaimRewardError()");
        hideProgressDialog();
        showRequestError(failureMessage);
    }

    @Override
    public void onIdle() {
        logInfo("onIdle()");
        logger.log(Logger.LogLevel.I, "onIdle()");
        // An idle callback triggers a full reload, which shows the progress dialog again.
        reloadDabData();
    }


    public void afterClaimSuccess(final RewardData rewardData) {
        logger.log(Logger.LogLevel.D, "afterClaimSuccess()");


        // A new level hands control to the reward prompts, with DABActionListener as the
        // follow-up. Otherwise the streak is reloaded right away to show the claimed state.
        if (rewardData.hasNewLevelReached()) {
            showRewardPromptsFromData(rewardData, new DABActionListener(this));
        } else {
            reloadDabData();
        }
    }
}
