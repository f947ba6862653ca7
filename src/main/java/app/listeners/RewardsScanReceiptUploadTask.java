/*
 * When run, asks the request canceller's uploader to upload the URI from the activity's
 * receiptUri, passing the string "receipts" as the second argument.
 */
package app.listeners;

import com.cyrenix.consumer.RewardsScanReceiptActivity;

public class RewardsScanReceiptUploadTask implements Runnable {

    public final RewardsScanReceiptActivity activity;

    public RewardsScanReceiptUploadTask(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getRequestCanceller().uploader.uploadReceipt(activity.receiptUri(), "receipts");
    }
}
