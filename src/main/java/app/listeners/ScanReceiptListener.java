/*
 * Failure callback for a Play services task used in receipt barcode recognition. It logs through
 * the presenter from getPresenterForResult and hides the progress dialog, so the screen is not
 * left waiting.
 */
package app.listeners;

import app.util.Logger;

import com.google.android.gms.tasks.OnFailureListener;

import com.cyrenix.consumer.RewardsScanReceiptActivity;

public class ScanReceiptListener implements OnFailureListener {

    public final RewardsScanReceiptActivity activity;

    public ScanReceiptListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        RewardsScanReceiptActivity.getPresenterForResult(activity).log(Logger.LogLevel.I,
                "barcodeScannerRecognition: Barcode detection complete: onFailure()");
        activity.hideProgressDialog();
    }

}
