package app.receipt.scan;

import android.net.Uri;

import com.cyrenix.network.models.ScanReceiptRequest;

import app.location.ActionsManager;
import app.location.RewardsManager;

/**
 * Does the presenter's uploads: sends the receipt photo, then has the uploaded photo scanned for the
 * promotion. Results go back to the presenter, which forwards them while it has a view.
 */
public class ReceiptUploadTask implements ReceiptUploader, RewardsManager.ScanReceiptCallback {
    public final ReceiptScanPresenter presenter;

    public ReceiptUploadTask(ReceiptScanPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * fileName is the upload type; the local file is kept so a retry can resend it.
     */
    @Override
    public void uploadReceipt(Uri uri, String fileName) {
        ActionsManager.uploadImage(uri, false, fileName, new ReceiptUploadCallback(this, uri, fileName));
    }

    /**
     * name is the uploaded photo's path, category the QR code, label the barcode and value the
     * promotion id.
     */
    @Override
    public void recordScanEvent(String name, String category, String label, long value) {
        RewardsManager.scanReceipt(name, category, label, value, this);
    }

    @Override
    public void onScanRequested(ScanReceiptRequest scanReceiptRequest) {
        presenter.onScanRequested(scanReceiptRequest);
    }

    @Override
    public void onFailure(String message) {
        presenter.showNotice(message);
    }
}
