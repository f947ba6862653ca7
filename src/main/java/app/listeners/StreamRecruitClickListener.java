/*
 * On a single click, passes the stream activity to its static launchRecruit helper, which opens
 * the recruit flow from that screen.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.StreamActivity;

public class StreamRecruitClickListener extends ThrottledClickListener {
    public final StreamActivity activity;

    public StreamRecruitClickListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        StreamActivity.launchRecruit(this.activity);
    }
}
