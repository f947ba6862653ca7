/*
 * Runs when barcode detection on a receipt photo ends, after success or failure alike. It hides
 * the progress dialog, shows the message box, relabels the cancel button as retake, and clears
 * pendingIndex. The outcome depends on the textFound flag set by RewardsScanTextCallback, not on
 * the barcodes. With text found, the finish button is enabled; without it, a no-text message
 * appears, and the having-trouble prompt appears once isAttemptsFinished is true.
 */
package app.listeners;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.I;

import android.view.View;

import common.helpers.StringBuilders;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RewardsScanReceiptActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;

import java.util.List;

public class RewardsScanBarcodeCompleteListener implements OnCompleteListener<List<Barcode>> {

    public final RewardsScanReceiptActivity activity;

    public RewardsScanBarcodeCompleteListener(final RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final Task<List<Barcode>> task) {
        RewardsScanReceiptActivity.getPresenterForError(this.activity).log(I, "Barcode detection complete: onComplete()");
        this.activity.hideProgressDialog();
        this.activity.messageBox.setVisibility(View.VISIBLE);
        this.activity.logger.log(D, StringBuilders.appendSize(this.activity.scannedCodes, StringBuilders.newBuilder("Barcode detection complete: onComplete() : BarCodes size ->  ")));
        activity.logger.log(I, StringBuilders.newBuilder("validateTicketToSend() attemptCounter: ").append(activity.attemptCount).toString());

        this.activity.cancelButton.setText(R.string.scan_receipt_retake);
        // pendingIndex is static, so this reset is shared by every instance of the activity.
        RewardsScanReceiptActivity.pendingIndex = 0;
        if (activity.textFound) {
            activity.messageText.setText(R.string.scan_receipt_nice_shot);
            activity.finishButton.setEnabled(true);
            activity.finishButton.setAlpha(activity.finishButton.isEnabled() ? 1.0f : 0.5f);

        } else {
            activity.messageText.setText(R.string.scan_receipt_no_detected);
            // Without text, the finish button keeps whatever state it already had.
            if (activity.isAttemptsFinished()) {
                activity.showHavingTroublePrompt();
            }
        }
    }
}
