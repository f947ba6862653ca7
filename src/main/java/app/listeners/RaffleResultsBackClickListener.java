/*
 * Handles the back button on the raffle results screen by calling onBackPressed on the activity,
 * matching the system back action.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RaffleResultsActivity;

public class RaffleResultsBackClickListener extends ThrottledClickListener {

    private final RaffleResultsActivity activity;

    public RaffleResultsBackClickListener(RaffleResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
