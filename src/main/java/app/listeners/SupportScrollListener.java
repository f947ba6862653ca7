package app.listeners;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.cyrenix.consumer.SupportActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Selects the tab of the FAQ section shown at the top of the list while it scrolls. The tab
 * listener is taken off while selecting, so the list is not scrolled back to the section header.
 */
public class SupportScrollListener implements AbsListView.OnScrollListener {
    public final SupportActivity activity;

    public SupportScrollListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.tabLayout == null || activity.items.isEmpty()) {
            return;
        }
        int group = ExpandableListView.getPackedPositionGroup(
                activity.expandableListView.getExpandableListPosition(firstVisibleItem));
        // Section headers are the items without an answer; the section is the last header at or
        // above the first visible group.
        int section = -1;
        for (int i = 0; i <= group && i < activity.items.size(); i++) {
            if (activity.items.get(i).getAnswer().isEmpty()) {
                section++;
            }
        }
        TabLayout.Tab tab = activity.tabLayout.getTabAt(section);
        if (tab != null && section != activity.selectedTab) {
            activity.selectedTab = section;
            activity.tabLayout.removeOnTabSelectedListener(activity.tabListener);
            tab.select();
            activity.tabLayout.addOnTabSelectedListener(activity.tabListener);
        }
    }
}
