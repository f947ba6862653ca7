/*
 * Shows the insights content for a tab by passing the tab's position to the activity's displayTab,
 * both when the tab is selected and when it is tapped again.
 */
package app.listeners;

import app.util.Logger;
import com.cyrenix.consumer.InsightsActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab Selection Listener
 *
 */

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final InsightsActivity activity;

    public TabSelectionListener(InsightsActivity activity) {
        this.activity = activity;
    }

    /**
     * onTabReselected
     *
     * @param tab
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        activity.logger.log(Logger.LogLevel.I, "onTabReselected()");
        // A reselect redraws the same tab. Tapping tab 1 while it is shown calls displayTab(1)
        // again.
        activity.displayTab(tab.getPosition());
    }

    /**
     * onTabSelected
     *
     * @param tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.logger.log(Logger.LogLevel.I, "onTabSelected()");
        activity.displayTab(tab.getPosition());
    }

    /**
     * Nothing is done on unselect because the newly selected tab drives the display.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

}
