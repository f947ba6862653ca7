/*
 * Selects the lowest option on the stream filter screen. A click always scrolls the list to the
 * top. Unless the lowest button reports isSelected, it then activates only the lowest of the three
 * buttons, plays the lowest filter animation and applies the matching filter.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.StreamFilterActivity;

public class StreamFilterLowestClickListener extends ThrottledClickListener {
    public final StreamFilterActivity activity;
    public final Button lowestButton;
    public final Button middleButton;
    public final Button highestButton;

    public StreamFilterLowestClickListener(StreamFilterActivity activity, Button lowestButton, Button middleButton, Button highestButton) {
        this.activity = activity;
        this.lowestButton = lowestButton;
        this.middleButton = middleButton;
        this.highestButton = highestButton;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "lowestButton.onSingleClick()");
        // The scroll runs before the check, so a click on an already selected button still returns
        // the list to position 0.
        this.activity.recyclerView.smoothScrollToPosition(0);
        if (!this.lowestButton.isSelected()) {
            this.middleButton.setActivated(false);
            this.lowestButton.setActivated(true);
            this.highestButton.setActivated(false);
            this.activity.animView.setAnimation(R.raw.anim_stream_filter_lowest);
            this.activity.animView.playAnimation();
            // The filter key for the lowest button is the string "worst".
            StreamFilterActivity.applyFilter(this.activity, "worst");
        }
    }
}
