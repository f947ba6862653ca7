package app.listeners;

import android.view.View;

import com.cyrenix.consumer.StreamActivity;

import app.util.ThrottledClickListener;

/**
 * Runs the activity's onBackPressed on click; this gives the same behaviour as
 * StreamBackButtonListener.
 */
public class StreamBackClickListener extends ThrottledClickListener {

    public final StreamActivity activity;

    public StreamBackClickListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
