/*
 * Handles a finished text recognition on a receipt image and chains barcode scanning on the same
 * image. It records in textFound whether any text came back. It then starts a fresh barcode
 * scanner on the InputImage held in scanner and attaches the success, failure and complete
 * listeners on the main thread, plus one that closes the scanner. The accept or retry decision is
 * left to RewardsScanBarcodeCompleteListener, which reads textFound.
 */
package app.listeners;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.I;

import common.helpers.StringBuilders;
import com.cyrenix.consumer.RewardsScanReceiptActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;

import java.util.List;

public class RewardsScanTextCallback implements OnSuccessListener<Text> {

    public final RewardsScanReceiptActivity activity;
    public final InputImage scanner;

    public RewardsScanTextCallback(final RewardsScanReceiptActivity activity, final InputImage scanner) {
        super();
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override
    public void onSuccess(final Text textResult) {
        this.activity.logger.log(I, "Text detection complete");
        final String text = textResult.getText();
        // Set before the barcode task starts, because the complete listener reads it; an empty
        // result string counts as no text.
        activity.textFound = text.length() != 0;
        this.activity.logger.log(D, StringBuilders.newBuilder("Text texts ").append(textResult.getText()).toString());

        // Barcode recognition on the same image
        final RewardsScanReceiptActivity scanActivity = this.activity;
        scanActivity.logger.log(I, StringBuilders.appendSize(scanActivity.scannedCodes, StringBuilders.newBuilder("barcodeScannerRecognition() barCodeList size: ")));
        scanActivity.logger.log(I, "barCodeSettings()");
        // A new scanner is built for every text result.
        final BarcodeScanner barcodeScanner = BarcodeScanning.getClient();
        // process returns at once; the listeners below run when the task finishes, on the main
        // thread as TaskExecutors.MAIN_THREAD requests.
        final Task<List<Barcode>> task = barcodeScanner.process(this.scanner);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new RewardsScanBarcodeSuccessListener(scanActivity));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ScanReceiptListener(scanActivity));
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new RewardsScanBarcodeCompleteListener(scanActivity));
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<List<Barcode>>() {
            @Override
            public void onComplete(final Task<List<Barcode>> completedTask) {
                // Closing in a complete listener frees the scanner whether detection succeeded or
                // failed.
                barcodeScanner.close();
            }
        });

        // Only logging follows; the UI is updated by the barcode listeners.
        if (!this.activity.textFound) {
            this.activity.logger.log(D, "processTextRecognitionResult: Text NOT found");
        } else {
            this.activity.logger.log(D, "processTextRecognitionResult: Text founded");
        }
    }
}
