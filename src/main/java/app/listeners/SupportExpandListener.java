/*
 * Keeps expansion in the support screen's expandable list to one tracked group: expanding a group
 * other than the recorded one collapses the recorded group and records the new position.
 */
package app.listeners;

import android.widget.ExpandableListView;

import com.cyrenix.consumer.SupportActivity;

public class SupportExpandListener implements ExpandableListView.OnGroupExpandListener {

	public final SupportActivity activity;
	/**
	 * Holds -1 until the first expansion.
	 */
	public int selectedGroup;

	public SupportExpandListener(SupportActivity activity) {
		this.activity = activity;
		selectedGroup = -1;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupPosition != selectedGroup) {
			activity.expandableListView.collapseGroup(selectedGroup);
			selectedGroup = groupPosition;
		}
	}
}
