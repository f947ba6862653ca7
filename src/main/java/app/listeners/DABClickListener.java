/*
 * Starts the reward claim on DABActivity when the bound view is clicked.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.DABActivity;

import app.util.ThrottledClickListener;

public class DABClickListener extends ThrottledClickListener {

    public final DABActivity activity;

    public DABClickListener(DABActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.claimRewards();
    }
}
