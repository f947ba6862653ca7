/*
 * Forwards a click to RateAppActivity.openDialogScreen with the activity held by this listener.
 * Everything that happens next lives in that call.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RateAppActivity;

public class RateAppClickListener extends ThrottledClickListener {

    public final RateAppActivity activity;

    public RateAppClickListener(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        RateAppActivity.openDialogScreen(activity);
    }
}
