/*
 * When run, shows a toast of a string resource for the given duration using the application
 * context; BaseActivity posts it to the UI thread.
 */
package app.base;

import com.cyrenix.utils.BTUtils;

public class ShowErrorRunnable implements Runnable {

    public final BaseActivity activity;

    public final int messageId;

    public final int duration;

    public ShowErrorRunnable(BaseActivity activity, int messageId, int duration) {
        this.activity = activity;
        this.messageId = messageId;
        this.duration = duration;
    }

    @Override
    public void run() {
        BTUtils.showToastResource(this.activity.getApplicationContext(), this.messageId, this.duration);
    }
}
