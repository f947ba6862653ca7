/*
 * Presenter for receipt scanning: it forwards upload and event-recording requests to a
 * ReceiptUploadTask it creates and relays outcomes to the attached ReceiptScanView. Each view
 * method returns early when hasView() is false, so a result that arrives with no view attached is
 * dropped.
 */
package app.receipt.scan;

import android.net.Uri;

import com.cyrenix.network.models.ScanReceiptRequest;

import app.presenter.core.BasePresenter;

public class ReceiptScanPresenter extends BasePresenter<ReceiptScanView> implements ReceiptUploader, ReceiptScanView {
    public ReceiptUploader uploader;

    public ReceiptScanPresenter(ReceiptScanView receiptScanView) {
        this.view = receiptScanView;
        // Hands this presenter to the task; the upload callbacks read the view through
        // uploadTask.presenter.
        this.uploader = new ReceiptUploadTask(this);
    }

    @Override
    public void uploadReceipt(Uri uri, String fileName) {
        this.uploader.uploadReceipt(uri, fileName);
    }

    @Override
    public void recordScanEvent(String name, String category, String label, long value) {
        this.uploader.recordScanEvent(name, category, label, value);
    }

    @Override
    public void onScanAccepted(String message) {
        if (!hasView()) {
            return;
        }
        this.view.onScanAccepted(message);
    }

    @Override
    public void onScanRequested(ScanReceiptRequest scanReceiptRequest) {
        if (!hasView()) {
            return;
        }
        this.view.onScanRequested(scanReceiptRequest);
    }

    @Override
    public void showNotice(String message) {
        if (!hasView()) {
            return;
        }
        this.view.showNotice(message);
    }

    @Override
    public void showError(String error) {
        if (!hasView()) {
            return;
        }
        this.view.showError(error);
    }
}
