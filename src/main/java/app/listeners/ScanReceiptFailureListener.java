package app.listeners;

import app.util.Logger;

import com.google.android.gms.tasks.OnFailureListener;

import com.cyrenix.consumer.RewardsScanReceiptActivity;

/**
 * On text-recognition failure this logs, hides the progress dialog and puts the scan screen back
 * to camera-ready, so another picture can be taken.
 */
public class ScanReceiptFailureListener implements OnFailureListener {

    public final RewardsScanReceiptActivity activity;

    public ScanReceiptFailureListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.logger.log(Logger.LogLevel.E, "Text detection failed: " + e.getMessage());
        activity.hideProgressDialog();
        RewardsScanReceiptActivity.resetScanScreen(activity);
    }

}
