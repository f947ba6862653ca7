/*
 * Tapping redeem on the rewards screen calls launchTour(true) on the activity rather than starting
 * a redemption itself.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsActivity;

public class RewardsRedeemClickListener extends ThrottledClickListener {

    private final RewardsActivity activity;

    public RewardsRedeemClickListener(RewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.launchTour(true);
    }
}
