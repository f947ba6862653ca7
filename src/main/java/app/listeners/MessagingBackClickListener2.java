/*
 * A throttled tap calls MessagingActivity.sendMessage2 with the held activity; this listener
 * performs no back navigation itself.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.MessagingActivity;

public class MessagingBackClickListener2 extends ThrottledClickListener {

    public final MessagingActivity activity;

    public MessagingBackClickListener2(MessagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        MessagingActivity.sendMessage2(activity);
    }

}
