/*
 * When run, shows a toast of the given text for the given duration using the application context;
 * BaseActivity.showToast posts it to the UI thread.
 */
package app.base;

import com.cyrenix.utils.BTUtils;

public class ShowToastRunnable implements Runnable {

    public final BaseActivity activity;

    public final String message;

    public final int duration;

    public ShowToastRunnable(BaseActivity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        BTUtils.showToast(this.activity.getApplicationContext(), this.message, this.duration);
    }
}
