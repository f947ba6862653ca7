/*
 * Sends a tap on the raffle event screen's back control through the activity's onBackPressed, so
 * it matches the system back button.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RaffleEventActivity;

/**
 * Raffle Event Back Click Listener
 *
 */

public class RaffleEventBackClickListener extends ThrottledClickListener {

    public final RaffleEventActivity activity;

    public RaffleEventBackClickListener(RaffleEventActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }

}
