/*
 * The view tag gives the frame position, and getSelectedFileKey maps it to a key in selectedFiles.
 * That entry is removed, its file deleted, and the frames redrawn, which shifts later photos into
 * lower positions.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsManualUploadActivity;

import java.util.Objects;

/**
 * Removes the photo of the tapped frame and deletes its file.
 */
public class RewardsPhotoRemovalClickListener extends ThrottledClickListener {

    public final RewardsManualUploadActivity activity;

    public RewardsPhotoRemovalClickListener(RewardsManualUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "photoRemoval.onSingleClick() tag: " + v.getTag());

        int position = (int) v.getTag();
        activity.logger.log(Logger.LogLevel.I, "removePhoto() position: " + position);
        // requireNonNull throws if the key has no entry, so nothing is redrawn in that case. A
        // delete that returns false only logs a warning, and the entry stays removed.
        if (!Objects.requireNonNull(
                activity.selectedFiles.remove(
                        activity.getSelectedFileKey(position))).delete()) {
            activity.logger.log(Logger.LogLevel.W, "File delete failed");
        }
        activity.updatePhotoFrames();
    }
}
