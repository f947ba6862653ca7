/*
 * Click handler on the stream screen that starts the video tutorial through the activity's
 * launchVideoTutorial method.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.StreamActivity;

public class StreamWatchClickListener extends ThrottledClickListener {
    public final StreamActivity activity;

    public StreamWatchClickListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.launchVideoTutorial();
    }
}
