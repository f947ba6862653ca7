/*
 * Shows the daily bonus introduction as a swipeable pager with a three-segment page indicator. It
 * marks the intro as seen when started, which is the flag DABActivity.launchIntro2 checks. The
 * indicator is built after layout through a posted runnable, and it is highlighted from
 * currentPosition, which the page-change listener is expected to update. Closing reopens
 * DABActivity only when the intent carried extras, and then always finishes.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.location.PrefManager;
import app.listeners.DABIntroRunnable;
import app.listeners.DabIntroCloseClickListener;
import app.listeners.DabIntroNextClickListener;
import app.listeners.DabPageChangeListener;
import app.adapters.DabIntroAdapter;
import app.util.Logger;

public class DABIntroActivity extends BaseActivity {



    public int indicatorWidth;
    public LinearLayout pageIndicatorLayout;
    /**
     * The pager page shown on screen. logTourStepView and updatePageIndicator read it, and both
     * handle only positions 0 to 2.
     */
    public int currentPosition = 0;

    public Bundle introExtras;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
        setContentView(R.layout.layout_tour_swipe_step);
        handleIntent();
        initialize();
    }

    /**
     * Back is swallowed without calling super, so the close button is the only way out.
     */
    @Override
    public void onBackPressed() {
       // Back navigation is disabled on the intro
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume() currentPosition: " + currentPosition);
        logTourStepView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Consider this intro as seen by the user
        PrefManager.put("has_enter_once_section_dab_intro", true);
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    public final void logTourStepView() {
        logger.log(Logger.LogLevel.I, "logBigSeasonsTourStepView() currentPosition: " + currentPosition);
        // Positions outside 0 to 2 log nothing.
        switch (currentPosition) {
            case 0:
                EventsManager.logState("bigseasons_tourstep1_view");
                break;
            case 1:
                EventsManager.logState("bigseasons_tourstep2_view");
                break;
            case 2:
                EventsManager.logState("bigseasons_tourstep3_view");
                break;
        }
    }

    public void createPageIndicator() {
        logger.log(Logger.LogLevel.I, "createPageIndicator()");
        // Built only once, after the indicator layout has been measured
        if (indicatorWidth < 0) {
            // Each segment takes a third of the layout width minus a small margin. For example, a
            // 900 px layout with a 24 px margin gives 900 / 3 - 24 = 276 px.
            indicatorWidth = pageIndicatorLayout.getWidth() / 3 - getConfigValue(R.dimen.margin_small);
            for (int i = 0; i < 3; i++) {
                View indicator = LayoutInflater.from(this)
                        .inflate(R.layout.element_indicator_view, pageIndicatorLayout, false);
                indicator.getLayoutParams().width = indicatorWidth;
                pageIndicatorLayout.addView(indicator);
            }
        }
    }

    public void updatePageIndicator() {
        logger.log(Logger.LogLevel.I, "updatePageIndicator() - currentPosition: " + currentPosition);
        for (int i = 0; i < pageIndicatorLayout.getChildCount(); i++) {
            // Only the child at currentPosition gets the accent background, and all the others get
            // the disabled look.
            pageIndicatorLayout.getChildAt(i).setBackground(getDrawableById(i == currentPosition
                    ? R.drawable.round_rect_accent
                    : R.drawable.round_rect_page_indicator_disabled));
            pageIndicatorLayout.getChildAt(i).requestLayout();
        }
    }

    public void closeIntro() {
        logger.log(Logger.LogLevel.I, "closeIntro()");
        // If the intro was started without extras, it just finishes and returns to whatever
        // launched it.
        if (introExtras != null) {
            logger.log(Logger.LogLevel.I, "launchDABActivity()");
            Intent intent = new Intent(this, DABActivity.class);
            intent.putExtras(introExtras);
            startActivity(intent);
        }
        finish();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        logger.log(Logger.LogLevel.I, "handleIntent()");
        if (intent != null) {
            introExtras = intent.getExtras();
        }
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        indicatorWidth = -1;
        pageIndicatorLayout  = (LinearLayout) findViewById(R.id.pageIndicatorView);
        // Posting defers the work until after layout, when pageIndicatorLayout.getWidth() has a
        // real value.
        pageIndicatorLayout.post(new DABIntroRunnable(this));


        // View pager
        DabIntroAdapter adapter = new DabIntroAdapter();
        ViewPager viewPager = findViewById(R.id.introViewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new DabPageChangeListener(this, adapter));


        ((ImageView) findViewById(R.id.closeImageView)).setVisibility(View.VISIBLE);
        // The negative button is made INVISIBLE, which hides it but keeps its space in the layout.
        findViewById(R.id.buttonNegative).setVisibility(View.INVISIBLE);

        findViewById(R.id.closeImageView).setOnClickListener(new DabIntroCloseClickListener(this));

        ((ImageView) findViewById(R.id.imageviewNextButton)).setOnClickListener(
                new DabIntroNextClickListener(this, viewPager));

    }



}
