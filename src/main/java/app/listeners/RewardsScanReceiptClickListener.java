/*
 * Upload-receipt button: hides the message box, marks the processing dialog as pending and shows
 * it, logs the processing view state, then posts an upload task to the activity's UI handler.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.RewardsScanReceiptActivity;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Implementation for clicking upload receipt.
 */
public class RewardsScanReceiptClickListener extends ThrottledClickListener {
  private final RewardsScanReceiptActivity activity;

  public RewardsScanReceiptClickListener(RewardsScanReceiptActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    RewardsScanReceiptActivity.logProcessingReceiptFinish(activity);
    activity.messageBox.setVisibility(View.GONE);
    activity.logger.log(Logger.LogLevel.I, "uploadReceipt()");
    // Set before the dialog is shown so other code reading the flag sees the dialog as pending.
    activity.processingDialogPending = true;
    activity.processingDialog.show(activity.getSupportFragmentManager(),
        "processingReceiptDialog");
    EventsManager.logState("processing_receipt_view");
    // Posting queues the task on the handler instead of running it inside this click, so the
    // upload starts after the handler returns and the dialog show has been requested.
    activity.getUiHandler().post(new RewardsScanReceiptUploadTask(activity));
  }
}
