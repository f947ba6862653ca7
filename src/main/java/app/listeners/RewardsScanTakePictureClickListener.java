package app.listeners;

import android.view.View;
import android.widget.Toast;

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
    public void onSingleClick2(View v) {
        // Stops any running scan before a new capture is requested.
        RewardsScanReceiptActivity.cancelScan(activity);
        activity.cameraPreview.u(g.k.b.e.q.j_2.a, new d.e.b.d1.p_2() {
            @Override
            public void a(d.e.b.r1 image, int rotationDegrees) {
                // The frame is closed at once; the preview uses the camera view's bitmap instead.
                image.close();
                // The shutter is disabled while the receipt is saved so no second capture starts;
                // alpha 0.5 marks it disabled.
                activity.isProcessing = true;
                activity.shutterButton.setEnabled(false);
                activity.shutterButton.setAlpha(activity.shutterButton.isEnabled() ? 1.0f : 0.5f);
                activity.previewImage.setImageBitmap(activity.cameraView.getBitmap());
                activity.previewImage.setVisibility(View.VISIBLE);
                // The cancel listener decrements this count when a captured image is discarded.
                activity.attemptCount++;
                activity.logger.log(Logger.Level.I, "attemptCounter after " + activity.attemptCount);
                activity.logger.log(Logger.Level.I, "createImageReceipt");
                // Saving runs on the background handler, off the UI thread.
                activity.getBackgroundHandler2().post(new RewardsReceiptSaveTask(activity));
            }

            @Override
            public void b(d.e.b.d1.m_2 inaError, String inMessage, Throwable inCause) {
                RewardsScanReceiptActivity.getPresenterForRewards(activity).log(Logger.Level.E, "takePicture: onError(): " + inMessage);
                // This error path leaves the shutter enabled, so another attempt is possible.
                Toast.makeText(activity.getBaseContext(), inMessage, Toast.LENGTH_SHORT).show();
                if (inCause != null) {
                    inCause.printStackTrace();
                }
            }

        });
    }

}
