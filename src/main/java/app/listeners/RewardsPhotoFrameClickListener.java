/*
 * Click handler for the photo frames of the manual upload screen, where each frame's view tag
 * holds its integer position.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsManualUploadActivity;

public class RewardsPhotoFrameClickListener extends ThrottledClickListener {

    public final RewardsManualUploadActivity activity;

    public RewardsPhotoFrameClickListener(RewardsManualUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "photoFrames.onSingleClick() tag: " + v.getTag());
        int position = (int) v.getTag();
        // Only the frame just past the last selected photo opens the gallery. For example, with 2
        // files selected, tapping frame 2 opens it, while frames 0 and 1 do nothing.
        if (position == activity.selectedFiles.size()) {
            activity.openGallery();
        }
    }
}
