/*
 * Hosts four Insights sections in one fragment container, switched by a TabLayout whose selection
 * listener is built with this activity, plus a welcome view. Each section fragment is created on
 * first display and then kept in a field, so later visits reuse it. A stored "insights_welcome"
 * flag decides how the screen starts. While the flag is false the welcome view is shown and the
 * flag is set true, so later launches open tab 0 directly.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.I;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import common.helpers.StringBuilders;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.PrefManager;
import app.listeners.InsightsCloseClickListener;
import app.listeners.InsightsHideClickListener;
import app.listeners.TabSelectionListener;
import app.ui.screens.InsightsBrandsFragment;
import app.ui.screens.InsightsDataFragment;
import app.ui.screens.InsightsLearningFragment;
import app.ui.screens.SegmentsFragment;

public class InsightsActivity extends BaseActivity {

    public BaseFragment currentFragment;
    public InsightsDataFragment myDataFragment;
    public SegmentsFragment segmentsFragment;
    public InsightsBrandsFragment brandsFragment;
    public InsightsLearningFragment learningFragment;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);
        initialize();
    }

    private void initialize() {
        logger.log(I, "initialize()");
        findViewById(R.id.imageViewBack).setOnClickListener(new InsightsCloseClickListener(this));
        tabLayout = findViewById(R.id.tabLayoutSections);
        findViewById(R.id.defaultView).setOnClickListener(new InsightsHideClickListener(this));
        initTabs();
        if (!PrefManager.getBoolean("insights_welcome", false)) {
            displayTab(-1);
        } else {
            displayTab(0);
        }
    }

    private void initTabs() {
        logger.log(I, "initTabs()");

        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
    }

    // -1 shows the welcome view, 0 to 3 show the matching section.
    public final void displayTab(int position) {
        logger.log(I, StringBuilders.concatInt("displayTab() tab: ", position));
        // The previous screen name is captured before currentFragment is cleared. Reselecting the
        // tab already shown, for example displayTab(1) twice, finds "fragmentSegments" equal and
        // skips the replace.
        String lastScreenName = null;
        if (currentFragment != null) {
            lastScreenName = currentFragment.screenName;
        }

        // Clearing first means -1 or any position outside 0 to 3 leaves currentFragment null. The
        // shown fragment stays in the container, but the next displayTab call with 0 to 3 will
        // always replace it.
        currentFragment = null;
        switch (position) {
            case 0:
                if (myDataFragment == null) {
                    myDataFragment = new InsightsDataFragment();
                    myDataFragment.screenName = "fragmentMyData";
                }
                currentFragment = myDataFragment;
                break;
            case 1:
                if (segmentsFragment == null) {
                    segmentsFragment = new SegmentsFragment();
                    segmentsFragment.screenName = "fragmentSegments";
                }
                currentFragment = segmentsFragment;
                break;
            case 2:
                if (brandsFragment == null) {
                    brandsFragment = new InsightsBrandsFragment();
                    brandsFragment.screenName = "fragmentBrands";
                }
                currentFragment = brandsFragment;
                break;
            case 3:
                if (learningFragment == null) {
                    learningFragment = new InsightsLearningFragment();
                    learningFragment.screenName = "fragmentLearning";
                }
                currentFragment = learningFragment;
                break;
            case -1:
                // The flag is written only when the welcome view actually changes from hidden to
                // visible.
                if (findViewById(R.id.defaultView).getVisibility() != View.VISIBLE) {
                    findViewById(R.id.defaultView).setVisibility(View.VISIBLE);
                    PrefManager.put("insights_welcome", Boolean.TRUE);
                }
                break;
        }

        // A replace also hides the welcome view, so a section and the welcome view are not both
        // shown.
        if (currentFragment != null && !currentFragment.screenName.equals(lastScreenName)) {
            findViewById(R.id.defaultView).setVisibility(View.GONE);
            replaceFragment(R.id.fragmentContainer, currentFragment, false);
        }
    }

    /**
     * Clears the grey overlay by giving it the color that getConfigInt returns for
     * R.color.transparent.
     */
    public void hideGreyBackground() {
        logger.log(I, "hideGreyBackground()");
        findViewById(R.id.alphaGreyBackground).setBackgroundColor(getConfigInt(R.color.transparent));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(I, StringBuilders.concatTwoInts("onActivityResult() - requestCode: ", requestCode, " resultCode: ", resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK refreshes the data section, and only while that
        // fragment exists and is attached. A fragment that was never opened or has been detached
        // is left alone.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (myDataFragment != null && myDataFragment.isAdded()) {
                myDataFragment.refreshData();
            }
        }
    }

    @Override
    public void onResume() {
        logger.log(I, "onResume()");
        super.onResume();
        // Logged on every resume, including returns from child screens, not only on the first
        // open.
        EventsManager.logState("insightsscreen_view");
    }

    /**
     * This screen has no presenter, so it returns null.
     */
    @Override
    public Object getRequestCanceller() {
        return null;
    }

}
