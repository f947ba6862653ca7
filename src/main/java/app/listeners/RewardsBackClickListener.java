/*
 * Calls onBackPressed on the rewards activity when its back button is tapped, the same path as
 * system back.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsActivity;

public class RewardsBackClickListener extends ThrottledClickListener {

    private final RewardsActivity activity;

    public RewardsBackClickListener(RewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
