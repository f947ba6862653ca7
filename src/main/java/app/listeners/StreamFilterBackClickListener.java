/*
 * Routes a click on the stream filter's back control to the activity's onBackPressed, matching the
 * system back key; the view is ignored.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.StreamFilterActivity;

public class StreamFilterBackClickListener extends ThrottledClickListener {

    public final StreamFilterActivity activity;

    public StreamFilterBackClickListener(StreamFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        activity.onBackPressed();
    }
}
