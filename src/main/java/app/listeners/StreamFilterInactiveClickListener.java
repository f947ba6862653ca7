/*
 * Switches the stream list to its inactive filter when the inactive button is tapped. It scrolls
 * to the top, makes the inactive button the activated one of the three filter buttons, plays that
 * filter's animation and applies the filter.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.StreamFilterActivity;

/**
 * Stream Filter Inactive Click Listener
 *
 */

public class StreamFilterInactiveClickListener extends ThrottledClickListener {

    /**
     * All three filter buttons are held so that one tap can update the state of each.
     */
    public final Button activeButton;
    public final StreamFilterActivity activity;
    public final Button inactiveButton;
    public final Button pendingButton;

    public StreamFilterInactiveClickListener(StreamFilterActivity activity, Button inactiveButton, Button activeButton, Button pendingButton) {
        this.activity = activity;
        this.inactiveButton = inactiveButton;
        this.activeButton = activeButton;
        this.pendingButton = pendingButton;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "inactiveButton.onSingleClick()");
        // The list scrolls to the top on every tap, even when the inactive filter is already
        // chosen.
        activity.recyclerView.smoothScrollToPosition(0);
        // The filter work runs only when inactiveButton reports that it is not selected. The
        // updates below change the activated state, not the selected state, of the three buttons.
        if (!inactiveButton.isSelected()) {
            activeButton.setActivated(false);
            pendingButton.setActivated(false);
            inactiveButton.setActivated(true);
            activity.animView.setAnimation(R.raw.anim_stream_filter_inactive);
            activity.animView.playAnimation();
            // The filter is applied through a static helper and identified by the string key
            // "inactive".
            StreamFilterActivity.applyFilter(activity, "inactive");
        }
    }

}
