/*
 * Passes the tap to InsightsEditItemActivity's static showDeleteDialog, handing it the activity
 * this listener was built with; the clicked view is ignored.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.InsightsEditItemActivity;

public class InsightsEditItemClickListener extends ThrottledClickListener {

    public final InsightsEditItemActivity activity;

    public InsightsEditItemClickListener(final InsightsEditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        InsightsEditItemActivity.showDeleteDialog(activity);
    }
}
