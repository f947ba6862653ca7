package app.listeners;

import com.cyrenix.consumer.RaffleIntroActivity;

public class RaffleIntroRunnable implements Runnable {
    public final RaffleIntroActivity activity;

    public RaffleIntroRunnable(RaffleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The page indicator is built first, then the current cell is highlighted.
        RaffleIntroActivity.createPageIndicator(activity);
        RaffleIntroActivity.updatePageIndicator(activity);
    }
}
