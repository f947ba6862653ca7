/*
 * Backs out of a receipt scan step. When the static pendingIndex is 0, it clears the captured
 * preview and puts the controls back into capture mode. Otherwise it closes the screen. Both paths
 * reset pendingIndex to -1.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RewardsScanReceiptActivity;

/**
 * Rewards Scan Cancel Click Listener
 *
 */

public class RewardsScanCancelClickListener extends ThrottledClickListener {

    public final RewardsScanReceiptActivity activity;

    public RewardsScanCancelClickListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        RewardsScanReceiptActivity.getPresenterForSetup(activity).log(Logger.LogLevel.I, "buttonTicketCancel.onSingleClick() TICKET_STATUS: " + RewardsScanReceiptActivity.pendingIndex);
        if (RewardsScanReceiptActivity.pendingIndex == 0) {
            // This undoes the attempt counted by the take picture listener. For example, an
            // attemptCount of 2 after a capture drops back to 1.
            if (activity.isProcessing) {
                activity.attemptCount--;
            }
            activity.previewImage.setVisibility(View.GONE);
            activity.previewImage.setImageBitmap(null);
            activity.shutterButton.setEnabled(true);
            // Alpha follows the enabled state: 1.0f when enabled and 0.5f when disabled. Here the
            // shutter is drawn fully opaque and the finish button at half opacity.
            activity.shutterButton.setAlpha(activity.shutterButton.isEnabled() ? 1.0f : 0.5f);
            activity.finishButton.setEnabled(false);
            activity.finishButton.setAlpha(activity.finishButton.isEnabled() ? 1.0f : 0.5f);
            activity.messageBox.setVisibility(View.GONE);
            activity.cancelButton.setText(activity.cancelLabelRes);
            // pendingIndex is static, so every instance of the activity sees the reset.
            RewardsScanReceiptActivity.pendingIndex = -1;
        } else {
            RewardsScanReceiptActivity.pendingIndex = -1;
            activity.finish();
        }
    }

}
