/*
 * Single-click handler on the stream screen that logs the tap and starts phone confirmation
 * through the static launchConfirmPhone, passing the activity itself.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.StreamActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class StreamVerifyPhoneListener extends ThrottledClickListener {
    public final StreamActivity activity;

    public StreamVerifyPhoneListener(final StreamActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonVerifyPhone.onSingleClick()");

        StreamActivity.launchConfirmPhone(activity);
    }
}
