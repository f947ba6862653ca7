/*
 * Sends a tap on the messaging screen's back control to the activity's onBackPressed, so it acts
 * like the system back button.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.MessagingActivity;

public class MessagingBackClickListener extends ThrottledClickListener {

    public final MessagingActivity activity;

    public MessagingBackClickListener(final MessagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
