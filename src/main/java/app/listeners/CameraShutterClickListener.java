/*
 * Takes a photo with CameraX when the shutter is tapped and writes it to a file chosen by the
 * activity. Once the file is saved, the screen switches to a review state that shows the saved
 * image. The capture callbacks run on the main thread, so they update views directly.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import androidx.camera.core.ImageCapture;
import com.google.android.gms.tasks.TaskExecutors;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CameraActivity;

import java.io.File;

/**
 * Camera Shutter Click Listener
 *
 */

public class CameraShutterClickListener extends ThrottledClickListener {

    public final CameraActivity activity;

    public CameraShutterClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "imageButtonShutter.onSingleClick()");
        // When imageCapture is null the tap does nothing beyond the first log line.
        if (activity.imageCapture != null) {
            activity.logger.log(Logger.LogLevel.D, "imageCapture != null");
            File fileToSave = CameraActivity.resolveOutputFile(activity);
            // On failure the activity finishes with result code -100 for the caller.
            activity.imageCapture.takePicture(fileToSave, TaskExecutors.MAIN_THREAD, new ImageCapture.OnImageSavedListener() {
                // The picture is shown with retake and finish: the state CameraRetakeClickListener undoes.
                public void onImageSaved(File file) {
                    activity.logger.log(Logger.LogLevel.I, "onImageSaved() file: " + file);
                    // The bitmap is decoded from the saved file's URI, so the preview shows
                    // exactly what was written to disk.
                    activity.previewImageView.setImageBitmap(activity.loadAvatarBitmap(Uri.fromFile(file)));
                    activity.previewImageView.setVisibility(View.VISIBLE);
                    activity.galleryButton.setVisibility(View.GONE);
                    // Disabling the shutter stops a second capture while the first result is on
                    // screen.
                    activity.shutterButton.setEnabled(false);
                    activity.retakeButton.setVisibility(View.VISIBLE);
                    activity.finishButton.setVisibility(View.VISIBLE);
                }

                public void onError(ImageCapture.ImageCaptureError inaError, String inMessage, Throwable inCause) {
                    activity.logger.log(Logger.LogLevel.E, "onError() imageCaptureError: " + inaError.toString() + " message: " + inMessage);
                    activity.setResult(-100);
                    activity.finish();
                }

            });
        }
    }

}
