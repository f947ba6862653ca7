package app.listeners;

import app.util.Logger;

import com.cyrenix.consumer.RewardsScanReceiptActivity;

/**
 * On barcode-detection failure this logs and hides the progress dialog. The exception itself is
 * not inspected.
 */
public class ScanReceiptListener implements g.k.b.e.q.e_2 {

    public final RewardsScanReceiptActivity activity;

    public ScanReceiptListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        RewardsScanReceiptActivity.getPresenterForResult(activity).log(Logger.LogLevel.INFO,
                "barcodeScannerRecognition: Barcode detection complete: onFailure()");
        activity.hideProgressDialog();
    }

}
