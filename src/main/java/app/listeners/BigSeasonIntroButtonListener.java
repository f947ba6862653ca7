/*
 * Finishes the intro tour: a tap logs the click, records the tour-complete analytics event and
 * then opens the season progress screen.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.BigSeasonIntroActivity;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class BigSeasonIntroButtonListener extends ThrottledClickListener {
    public final BigSeasonIntroActivity activity;

    public BigSeasonIntroButtonListener(final BigSeasonIntroActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {

        activity.logger.log(Logger.LogLevel.I, "buttonAction.onSingleClick()");

        activity.logger.log(Logger.LogLevel.I, "logBigSeasonsTourComplete()");
        // Recorded before the launch, so the event is sent whatever happens when the next screen
        // opens.
        EventsManager.logEvent("bigseasons_tourcomplete");
        activity.launchSeasonProgressActivity();
    }

}
