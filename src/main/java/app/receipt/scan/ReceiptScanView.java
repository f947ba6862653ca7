/*
 * Screen callbacks for receipt scanning: an accepted scan, a notice, an error, or a
 * ScanReceiptRequest to handle.
 */
package app.receipt.scan;

import com.cyrenix.network.models.ScanReceiptRequest;

public interface ReceiptScanView {
    void onScanAccepted(String message);

    void showNotice(String message);

    void showError(String error);

    void onScanRequested(ScanReceiptRequest scanReceiptRequest);
}
