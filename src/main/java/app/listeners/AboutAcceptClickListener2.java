/*
 * Handles a tap on the About screen's accept button by logging it and dismissing the activity's
 * privacy dialog, which the activity must already hold when the tap arrives.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.AboutActivity;

/**
 * About Accept Click Listener
 *
 */

public class AboutAcceptClickListener2 extends ThrottledClickListener {

    public final AboutActivity activity;

    public AboutAcceptClickListener2(AboutActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "acceptButton.onSingleClick()");
        activity.privacyDialog.dismiss();
    }

}
