/*
 * Back button on the settings screen that hands the click to the activity's own onBackPressed, so
 * it acts like the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SettingsActivity;

public class SettingsBackClickListener extends ThrottledClickListener {
    public final SettingsActivity activity;

    public SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
