/*
 * Operations for uploading a receipt file and recording a scan event.
 */
package app.receipt.scan;

import android.net.Uri;

public interface ReceiptUploader {
    void uploadReceipt(Uri uri, String fileName);

    void recordScanEvent(String name, String category, String label, long value);
}
