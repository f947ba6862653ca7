/*
 * Runnable that writes a log line, hides the cropping activity's progress dialog, and then
 * finishes that activity, in that order.
 */
package app.listeners;

import com.cyrenix.consumer.CroppingActivity;

import app.util.Logger.LogLevel;

public class CroppingFinishRunnable implements Runnable {

    public final CroppingActivity activity;

    public CroppingFinishRunnable(CroppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.logger.log(LogLevel.I, "postDelayed() run()");
        activity.hideProgressDialog();
        activity.finish();
    }
}
