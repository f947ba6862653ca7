/*
 * Sends a single click on the badges info screen's back control to the activity's onBackPressed,
 * the same path the system back key uses.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.BadgesInfoActivity;

public class BadgesBackClickListener extends ThrottledClickListener {
    public final BadgesInfoActivity activity;

    public BadgesBackClickListener(BadgesInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.onBackPressed();
    }
}
