/*
 * Builds the onboarding pager: a step indicator sized to TUTORIAL_PAGES, a pager adapter given the
 * platform's medium animation duration, and a skip label. Page changes and adapter events go to
 * listener classes that receive this activity. openLoginActivityFrom passes the launch extras on
 * to LoginActivity and finishes this screen, so going back from login does not return here.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapters.IntroductionPagerAdapter;
import app.adapters.RedeemIndicators;
import app.base.BaseActivity;
import app.listeners.IntroductionListener;
import app.listeners.IntroductionPageChangeListener;
import app.listeners.IntroductionSkipClickListener;
import app.util.Logger;

/**
 * First-run onboarding carousel: three pages with a text and an animation each, a step indicator
 * and a skip control that leads on to LoginActivity with the launch extras.
 */
public class IntroductionActivity extends BaseActivity {

    public static final int TUTORIAL_PAGES = 3;
    /**
     * Static and mutable, so every instance shares it; it starts equal to TUTORIAL_PAGES.
     */
    public static int pageCount = TUTORIAL_PAGES;

    /**
     * Zero-based index, starting on the first page.
     */
    public int currentPage = 0;
    public IntroductionPagerAdapter introAdapter;
    public RedeemIndicators pageIndicator;
    public TextView skipTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
        setContentView(R.layout.activity_introduction);

        pageIndicator = new RedeemIndicators((ViewGroup) findViewById(R.id.layoutStepIndicators));
        // The indicator is sized from the constant, not from pageCount, before build runs.
        pageIndicator.stepCount = TUTORIAL_PAGES;
        pageIndicator.build();

        introAdapter = new IntroductionPagerAdapter(getResources().getInteger(android.R.integer.config_mediumAnimTime),
                new IntroductionListener(this));
        ViewPager viewPager = findViewById(R.id.introViewPager);
        viewPager.setAdapter(introAdapter);
        viewPager.addOnPageChangeListener(new IntroductionPageChangeListener(this));

        skipTextView = findViewById(R.id.skipText);
        skipTextView.setText(R.string.button_skip);
        skipTextView.setOnClickListener(new IntroductionSkipClickListener(this));
    }

    @Override
    public Object getRequestCanceller() {
        // Returns null: this screen has no presenter to cancel.
        return null;
    }

    public static Logger getLogger(IntroductionActivity activity) {
        return activity.logger;
    }

    /**
     * Opens the login screen with the extras this screen was started with, and closes this one.
     */
    public static void openLoginActivityFrom(IntroductionActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "openLoginActivity()");
        Intent intent = new Intent(activity, LoginActivity.class);
        // Extras are copied only when the launch intent has any.
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
        // finish removes this screen from the back stack.
        activity.finish();
    }
}
