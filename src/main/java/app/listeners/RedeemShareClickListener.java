/*
 * Leaves the redeem share screen for the dashboard when tapped, and first logs an analytics event
 * if the activity reports a user raffle.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RedeemShareActivity;

/**
 * Redeem Share Click Listener
 *
 */

public class RedeemShareClickListener extends ThrottledClickListener {

    public final RedeemShareActivity activity;

    public RedeemShareClickListener(RedeemShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        // The event is logged only for raffles. Other redemptions go straight to the dashboard.
        if (RedeemShareActivity.isUserRaffle(activity)) {
            EventsManager.logEvent("bigintraffle_redeem_success");
        }
        activity.launchDashboardActivity();
    }

}
