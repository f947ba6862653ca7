/*
 * Takes an in-memory capture for receipt scanning, shows the current camera view frame as the
 * preview, and hands saving to a background task. It disables the shutter and sets isProcessing,
 * which lets the cancel listener roll back the attempt count. Capture errors only log and show a
 * toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import com.google.android.gms.tasks.TaskExecutors;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsScanReceiptActivity;

/**
 * Rewards Scan Take Picture Click Listener
 *
 */

public class RewardsScanTakePictureClickListener extends ThrottledClickListener {

    public final RewardsScanReceiptActivity activity;

    public RewardsScanTakePictureClickListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        RewardsScanReceiptActivity.cancelScan(activity);
        activity.cameraPreview.takePicture(TaskExecutors.MAIN_THREAD, new ImageCapture.OnImageCapturedListener() {
            @Override
            public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
                // The captured ImageProxy is closed at once, which releases its buffer. The
                // preview bitmap comes from cameraView instead.
                image.close();
                activity.isProcessing = true;
                activity.shutterButton.setEnabled(false);
                activity.shutterButton.setAlpha(activity.shutterButton.isEnabled() ? 1.0f : 0.5f);
                activity.previewImage.setImageBitmap(activity.cameraView.getBitmap());
                activity.previewImage.setVisibility(View.VISIBLE);
                // Each successful capture adds one, so the first shot turns 0 into 1.
                activity.attemptCount++;
                activity.logger.log(Logger.LogLevel.I, "attemptCounter after " + activity.attemptCount);
                activity.logger.log(Logger.LogLevel.I, "createImageReceipt");
                // Saving runs on the activity's background handler so it does not block the main
                // thread, where this callback runs.
                activity.getBackgroundHandler().post(new RewardsReceiptSaveTask(activity));
            }

            @Override
            public void onError(ImageCapture.ImageCaptureError inaError, String inMessage, Throwable inCause) {
                // A failed capture leaves the buttons and counters as they were.
                RewardsScanReceiptActivity.getPresenterForRewards(activity).log(Logger.LogLevel.E, "takePicture: onError(): " + inMessage);
                Toast.makeText(activity.getBaseContext(), inMessage, Toast.LENGTH_SHORT).show();
                if (inCause != null) {
                    inCause.printStackTrace();
                }
            }

        });
    }

}
