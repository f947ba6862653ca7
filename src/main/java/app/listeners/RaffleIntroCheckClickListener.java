/*
 * Opens the season progress screen through RaffleIntroActivity's static launcher when the raffle
 * intro's check control is clicked; unlike the tour's final button, this path logs nothing.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RaffleIntroActivity;

public class RaffleIntroCheckClickListener extends ThrottledClickListener {

    public final RaffleIntroActivity activity;

    public RaffleIntroCheckClickListener(final RaffleIntroActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        RaffleIntroActivity.launchSeasonProgressActivity(this.activity);
    }
}
