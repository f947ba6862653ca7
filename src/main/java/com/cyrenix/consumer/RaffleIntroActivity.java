/*
 * Shows a five-step raffle tour in a ViewPager, with intro data fetched through a presenter.
 * onResume logs the step at currentPosition and, while raffleIntro is still null, shows a progress
 * dialog and asks the presenter's fetcher to load. The RaffleView callbacks showRaffle and
 * showError handle the answer. showRaffle builds the pager, adapter and listeners, and posts
 * RaffleIntroRunnable on the indicator strip. currentPosition is shared by the step logging and
 * the indicator highlight. The static helpers take the activity as a parameter so the separate
 * listener classes can reach its state.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyrenix.network.models.raffles.RaffleIntro;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.location.PrefManager;
import app.listeners.RaffleIntroCheckClickListener;
import app.listeners.RaffleIntroNextClickListener;
import app.listeners.RaffleIntroPageListener;
import app.listeners.RaffleIntroRunnable;
import app.listeners.RaffleIntroTourClickListener;
import app.adapters.RaffleIntroAdapter;
import app.raffle.RafflePresenter;
import app.raffle.RaffleView;
import app.util.Logger;

public class RaffleIntroActivity extends BaseActivity implements RaffleView {

    /**
     * Extras from the launching intent, kept so launchSeasonProgressActivity can forward them.
     * Stays null when there was no intent or it had no extras.
     */
    public Bundle intentExtras;
    public LinearLayout indicatorLayout;
    /**
     * Zero-based index of the tour page on screen. It picks both the logged step name and the
     * highlighted indicator segment.
     */
    public int currentPosition = 0;
    /**
     * Pixel width of one indicator segment. -1 marks the strip as not yet built, and
     * createPageIndicator only adds segments while the value is negative.
     */
    public int indicatorWidth;
    public RaffleIntro raffleIntro;
    public RafflePresenter introPresenter;
    public View.OnClickListener tapListener;

    /**
     * Maps positions 0 to 4 onto step names 1 to 5, so position 2 logs the tourstep3 state. Any
     * other position logs nothing to EventsManager.
     */
    public final void logRafflesTourStepView() {
        logger.log(Logger.LogLevel.I, "logRafflesTourStepView() currentPosition: " + this.currentPosition);
        switch (this.currentPosition) {
            case 0:
                EventsManager.logState("bigintraffle_tourstep1_view");
                return;
            case 1:
                EventsManager.logState("bigintraffle_tourstep2_view");
                return;
            case 2:
                EventsManager.logState("bigintraffle_tourstep3_view");
                return;
            case 3:
                EventsManager.logState("bigintraffle_tourstep4_view");
                return;
            case 4:
                EventsManager.logState("bigintraffle_tourstep5_view");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
        setContentView(R.layout.layout_intro_template);
        Intent setupIntent = getIntent();
        logger.log(Logger.LogLevel.I, "handleIntent()");
        // Without an intent, intentExtras stays null, and launchSeasonProgressActivity then only
        // finishes without starting the next screen.
        if (setupIntent != null) {
            this.intentExtras = setupIntent.getExtras();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume() currentPosition: " + this.currentPosition);
        logRafflesTourStepView();
        // Loads only until an intro has arrived, so later resumes log the step but do not fetch
        // again. showRaffle or showError hides the progress dialog shown here.
        if (raffleIntro == null) {
            showProgressDialog(-1);
            getRequestCanceller().fetcher.loadRaffle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Writes the entered-once flag on every start, not only the first.
        PrefManager.put("has_enter_once_section_raffle_intro", Boolean.TRUE);
    }

    // Back navigation is disabled while the intro tour is shown.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void showRaffle(RaffleIntro raffleIntro2) {
        logger.log(Logger.LogLevel.I, "onGetRaffleIntro() raffleIntro: " + raffleIntro2);
        hideProgressDialog();
        this.raffleIntro = raffleIntro2;
        // Marks the indicator as unbuilt so the posted runnable's call path into
        // createPageIndicator can size and add the segments.
        this.indicatorWidth = -1;
        this.indicatorLayout = (LinearLayout) findViewById(R.id.pageIndicatorView);
        // Posting defers the work until the strip has been laid out; createPageIndicator divides
        // getWidth(), which would be zero before layout.
        this.indicatorLayout.post(new RaffleIntroRunnable(this));
        // Stored for other code to attach; nothing in this file sets it on a view.
        this.tapListener = new RaffleIntroTourClickListener(this);
        findViewById(R.id.closeImageView).setOnClickListener(new RaffleIntroCheckClickListener(this));
        ImageView nextView = (ImageView) findViewById(R.id.imageviewNextButton);
        RaffleIntroAdapter introAdapter = new RaffleIntroAdapter();
        // The adapter's pages are exactly the screens of the received intro.
        introAdapter.contents = this.raffleIntro.getScreens();
        ViewPager introViewPager = (ViewPager) findViewById(R.id.introViewPager);
        introViewPager.setAdapter(introAdapter);
        introViewPager.addOnPageChangeListener(new RaffleIntroPageListener(this, introAdapter, nextView));
        nextView.setOnClickListener(new RaffleIntroNextClickListener(this, introViewPager));
    }

    /**
     * Splits the strip's width into five equal segments and subtracts a small margin from each.
     * For example, a 1000 px strip with a 16 px margin gives 200 - 16 = 184 px per segment. Once
     * indicatorWidth is non-negative, further calls add nothing.
     */
    public static void createPageIndicator(RaffleIntroActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "createPageIndicator()");
        if (activity.indicatorWidth < 0) {
            activity.indicatorWidth = activity.indicatorLayout.getWidth() / 5;
            activity.indicatorWidth -= activity.getConfigValue(R.dimen.margin_small);
            for (int i = 0; i < 5; i++) {
                View indicator = LayoutInflater.from(activity).inflate(R.layout.element_indicator_view, activity.indicatorLayout, false);
                indicator.getLayoutParams().width = activity.indicatorWidth;
                activity.indicatorLayout.addView(indicator);
            }
        }
    }

    /**
     * Gives the child at currentPosition the accent background and all others the disabled one. If
     * currentPosition is past the last child, no segment is highlighted.
     */
    public static void updatePageIndicator(RaffleIntroActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "updatePageIndicator() - currentPosition: " + activity.currentPosition);
        for (int i = 0; i < activity.indicatorLayout.getChildCount(); i++) {
            activity.indicatorLayout.getChildAt(i).setBackground(activity.getDrawableById(i == activity.currentPosition ? R.drawable.round_rect_accent : R.drawable.round_rect_page_indicator_disabled));
            activity.indicatorLayout.getChildAt(i).requestLayout();
        }
    }

    /**
     * Exposes the activity's logger to helper classes; getActivityLogger and getIntroLogger return
     * the same instance.
     */
    public static Logger getLogger(RaffleIntroActivity activity) {
        return activity.logger;
    }

    /**
     * Starts SeasonProgressActivity with the saved extras only when there are some, but finishes
     * this screen in both cases.
     */
    public static void launchSeasonProgressActivity(RaffleIntroActivity activity) {
        if (activity.intentExtras != null) {
            activity.logger.log(Logger.LogLevel.I, "launchSeasonProgressActivity()");
            Intent seasonProgressIntent = new Intent(activity, SeasonProgressActivity.class);
            seasonProgressIntent.putExtras(activity.intentExtras);
            activity.startActivity(seasonProgressIntent);
        }
        activity.finish();
    }

    public static Logger getActivityLogger(RaffleIntroActivity activity) {
        return activity.logger;
    }

    public static Logger getIntroLogger(RaffleIntroActivity activity) {
        return activity.logger;
    }

    /**
     * Hides the dialog shown in onResume, then reports the code through BaseActivity's
     * request-error display.
     */
    @Override
    public void showError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetRaffleIntroError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    /**
     * Creates the presenter once on first use and returns that same instance afterwards; onResume
     * reaches the loader through it.
     */
    @Override
    public RafflePresenter getRequestCanceller() {
        if (this.introPresenter == null) {
            this.introPresenter = new RafflePresenter(this);
        }
        return this.introPresenter;
    }
}
