/*
 * Routes a click to SeasonProgressActivity.onBackPressed, so the on-screen back control leaves the
 * screen the same way as the system back action.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SeasonProgressActivity;

public class SeasonProgressBackClickListener extends ThrottledClickListener {

    public final SeasonProgressActivity activity;

    public SeasonProgressBackClickListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
