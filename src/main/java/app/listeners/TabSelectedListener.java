/*
 * Handles tab changes on the season progress screen. It logs the selected tab's tag and records
 * one analytics event for each of the three known tags. It then asks the activity to show the
 * fragment for that tag. Reselect and unselect events are ignored.
 */
package app.listeners;

import com.cyrenix.consumer.SeasonProgressActivity;
import com.google.android.material.tabs.TabLayout;

import app.location.EventsManager;
import app.util.Logger;

import java.util.Objects;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SeasonProgressActivity activity;

    public TabSelectedListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.activity.logger.log(Logger.LogLevel.I, "onTabSelected() tab: " + tab.getTag());
        String tag = (String) tab.getTag();
        this.activity.logger.log(Logger.LogLevel.I, "logBigSeasonsSection() tag: " + tag);
        // A null tag becomes an empty string so it can be hashed below; it then matches no case,
        // and no event is logged.
        if (tag == null) {
            tag = "";
        }
        int c = -1;
        // Hash codes only narrow the choice; equals confirms each tag. For any other tag, c stays
        // -1 and no event is logged.
        switch (tag.hashCode()) {
            case -1942040127:
                if (tag.equals("recordFragment")) {
                    c = 1;
                    break;
                }
                break;
            case -1692791900:
                if (tag.equals("this_season")) {
                    c = 0;
                    break;
                }
                break;
            case -1319706148:
                if (tag.equals("my_earnings")) {
                    c = 2;
                    break;
                }
                break;
        }
        if (c == 0) {
            EventsManager.logEvent("bigseasons_thisseason");
        } else if (c == 1) {
            EventsManager.logEvent("bigseasons_record");
        } else if (c == 2) {
            EventsManager.logEvent("bigseasons_myearnings");
        }
        // A null tag throws a NullPointerException here, after both log lines have already run.
        this.activity.showFragment((String) Objects.requireNonNull(tab.getTag()));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
