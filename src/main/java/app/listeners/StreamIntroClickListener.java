/*
 * Dismisses the stream intro on a click by hiding streamIntroLayout and showing streamLayout. Both
 * views are looked up by id on every click.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.StreamActivity;

public class StreamIntroClickListener extends ThrottledClickListener {

    public final StreamActivity activity;

    public StreamIntroClickListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.findViewById(R.id.streamIntroLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.streamLayout).setVisibility(View.VISIBLE);
    }
}
