/*
 * Sends a single click on the rewards scan screen's back control to the activity's onBackPressed,
 * the same path the system back key uses.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.RewardsScanActivity;

public class RewardsScanBackClickListener extends ThrottledClickListener {
    public final RewardsScanActivity activity;

    public RewardsScanBackClickListener(RewardsScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.onBackPressed();
    }
}
