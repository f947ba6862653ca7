/*
 * Posted work for the intro screen. It calls createPageIndicator and then updatePageIndicator on
 * the activity, in that order.
 */
package app.listeners;

import com.cyrenix.consumer.DABIntroActivity;

public class DABIntroRunnable implements Runnable {

    private final DABIntroActivity activity;

    public DABIntroRunnable(DABIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.createPageIndicator();
        activity.updatePageIndicator();
    }
}
