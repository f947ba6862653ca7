package app.listeners;

import android.view.View;
import android.widget.Button;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.StreamFilterActivity;

public class StreamFilterHighestClickListener extends ThrottledClickListener {

    public final StreamFilterActivity activity;
    public final Button highestButton;
    public final Button mediumButton;
    public final Button lowestButton;

    public StreamFilterHighestClickListener(StreamFilterActivity activity, Button highestButton, Button mediumButton, Button lowestButton) {
        this.activity = activity;
        this.highestButton = highestButton;
        this.mediumButton = mediumButton;
        this.lowestButton = lowestButton;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "highestButton.onSingleClick()");
        // The list scrolls to the top on every click, even if this button is selected. Only the
        // visuals and filter below are guarded.
        activity.recyclerView.smoothScrollToPosition(0);
        if (!highestButton.isSelected()) {
            // Leaves exactly one of the three buttons activated.
            highestButton.setActivated(true);
            mediumButton.setActivated(false);
            lowestButton.setActivated(false);
            activity.animView.setAnimation(R.raw.anim_stream_filter_highest);
            // The animation is set before it is started, and the filter key "best" goes with the
            // highest button.
            activity.animView.playAnimation();
            StreamFilterActivity.applyFilter(activity, "best");
        }
    }
}
