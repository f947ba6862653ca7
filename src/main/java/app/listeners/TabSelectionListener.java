package app.listeners;

import app.util.Logger;
import com.cyrenix.consumer.InsightsActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab Selection Listener
 *
 */

public class TabSelectionListener implements TabLayout.d_2 {

    /**
     * Every callback below goes through this activity.
     */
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
    public void a(TabLayout.g_2 tab) {
        InsightsActivity.getActivityLogger(activity).log(Logger.Level.I, "onTabReselected()");
        // Reselecting a tab makes the same display call as a fresh selection, so tapping the open
        // tab shows it again.
        activity.displayTab2(tab.e);
    }

    /**
     * onTabSelected
     *
     * @param tab
     */
    @Override
    public void b(TabLayout.g_2 tab) {
        InsightsActivity.getLogger(activity).log(Logger.Level.I, "onTabSelected()");
        activity.displayTab2(tab.e);
    }

    /**
     * Left empty, so this callback causes no change.
     */
    @Override
    public void c(TabLayout.g_2 tab) {

    }

}
