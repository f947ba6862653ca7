/*
 * Retake button of the camera screen: puts the screen back into capture mode by hiding the retake
 * and finish buttons and the preview, showing the gallery button again and re-enabling the
 * shutter.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.CameraActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Implementation for buttons when in retake state.
 */
public class CameraRetakeClickListener extends ThrottledClickListener {
  private final CameraActivity activity;

  public CameraRetakeClickListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "buttonRetake.onSingleClick()");
    // Retake and finish belong to the review state, so they are hidden before capture resumes.
    activity.retakeButton.setVisibility(View.GONE);
    activity.finishButton.setVisibility(View.GONE);
    activity.galleryButton.setVisibility(View.VISIBLE);
    activity.previewImageView.setVisibility(View.GONE);
    // Enabled last, so a new photo can be taken only once the preview is hidden.
    activity.shutterButton.setEnabled(true);
  }
}
