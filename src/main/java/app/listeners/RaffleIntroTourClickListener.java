/*
 * Finishes the raffle tour. On click it writes two log lines, records the
 * bigintraffle_tourcomplete event, and opens the season progress screen through the same static
 * launcher the check control uses.
 */
package app.listeners;

import static app.util.Logger.LogLevel.I;

import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RaffleIntroActivity;

/**
 * Click listener on the final buttonAction of the raffle tour.
 */
public class RaffleIntroTourClickListener extends ThrottledClickListener {

    public final RaffleIntroActivity activity;

    public RaffleIntroTourClickListener(final RaffleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        RaffleIntroActivity.getLogger(this.activity).log(I, "buttonAction.onSingleClick()");
        this.activity.logger.log(I, "logRafflesTourComplete()");
        // The event is recorded before the launch, so it is logged even if starting the next
        // screen throws.
        EventsManager.logEvent("bigintraffle_tourcomplete");

        RaffleIntroActivity.launchSeasonProgressActivity(this.activity);
    }
}
