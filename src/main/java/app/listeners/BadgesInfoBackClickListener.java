/*
 * Sends a throttled tap on the badges info screen's back control to the activity's back handling,
 * the same path the system back key takes.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.BadgesInfoActivity;

public class BadgesInfoBackClickListener extends ThrottledClickListener {

    private final BadgesInfoActivity activity;

    public BadgesInfoBackClickListener(BadgesInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onBackPressed();
    }
}
