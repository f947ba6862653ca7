/*
 * Task that builds the intro screen's page indicator and then brings it up to date; the indicator
 * must exist before it can be updated.
 */
package app.listeners;

import com.cyrenix.consumer.BigSeasonIntroActivity;

public class BigSeasonIntroRunnable implements Runnable {
        public final BigSeasonIntroActivity activity;

    public BigSeasonIntroRunnable(BigSeasonIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.createPageIndicator();
        activity.updatePageIndicator();
    }
}
