/*
 * Sends a throttled tap on the stream screen to StreamActivity.launchRecruit, passing the activity
 * this listener was built with.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.StreamActivity;

public class StreamRefreshClickListener extends ThrottledClickListener {

    private final StreamActivity activity;

    public StreamRefreshClickListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        StreamActivity.launchRecruit(activity);
    }
}
