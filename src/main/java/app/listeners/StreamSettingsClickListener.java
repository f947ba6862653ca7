/*
 * Click handler on the stream screen that calls StreamActivity.launchRecruit with the activity it
 * holds.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.StreamActivity;

public class StreamSettingsClickListener extends ThrottledClickListener {
    public final StreamActivity activity;

    public StreamSettingsClickListener(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        StreamActivity.launchRecruit(activity);
    }
}
