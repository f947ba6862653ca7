/*
 * Turns a successful barcode scan into labelled entries on the receipt activity. The result is
 * cast to a list of barcodes and the activity's scannedCodes list is emptied. Each barcode's raw
 * value is then added as an IndexedLabel whose first argument depends on the barcode's value type.
 * The finished list is logged once every barcode is handled.
 */
package app.listeners;

import java.util.List;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.Barcode;

import app.core.AppConstants.ContentType;
import app.survey.model.IndexedLabel;
import app.util.Logger;
import com.cyrenix.consumer.RewardsScanReceiptActivity;

public class RewardsScanBarcodeSuccessListener implements OnSuccessListener {

    public final RewardsScanReceiptActivity activity;

    public RewardsScanBarcodeSuccessListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // Unchecked cast: a result of any other type fails here with ClassCastException, before
        // scannedCodes is cleared.
        List<Barcode> barCodes = (List<Barcode>) o;
        RewardsScanReceiptActivity.getPresenterForCamera(activity).log(Logger.LogLevel.I, "barcodeScannerRecognition: onSuccess");
        // Clearing first means scannedCodes holds only the latest scan's barcodes rather than
        // piling up entries across scans.
        activity.scannedCodes.clear();
        processBarCodeResult(activity, barCodes);
    }

    private void processBarCodeResult(RewardsScanReceiptActivity activity, List<Barcode> barCodes) {
        activity.logger.log(Logger.LogLevel.I, "processBarCodeResult() ");
        // An empty list leaves scannedCodes empty, and only the completion line is logged.
        for (Barcode barcode : barCodes) {
            // labels are created with the content type's numeric value
            switch (barcode.getValueType()) {
                // Value type 7 gives label index 1 and is logged as TEXT; continue skips the
                // unknown fallback below.
                case 7: {
                    ContentType textType = ContentType.TEXT;
                    activity.scannedCodes.add(new IndexedLabel(1, barcode.getRawValue()));
                    activity.logger.log(Logger.LogLevel.D, "processBarCodeResult: Barcode detected TEXT " + barcode.getRawValue());
                    continue;
                }
                // Value types 8 and 256 both give label index 0.
                case 8:
                case 256: {
                    // URL
                    ContentType urlType = ContentType.URL;
                    activity.scannedCodes.add(new IndexedLabel(0, barcode.getRawValue()));
                    activity.logger.log(Logger.LogLevel.D, "processBarCodeResult: Barcode detected URL " + barcode.getRawValue());
                    continue;
                }
            }
            // unknown
            ContentType unknownType = ContentType.UNKNOWN;
            // Reached only when no case matched; for example, value type 3 gives index 2, with the
            // raw value kept.
            activity.scannedCodes.add(new IndexedLabel(2, barcode.getRawValue()));
            activity.logger.log(Logger.LogLevel.D, "processBarCodeResult: Unknown Barcode detected ");
        }
        activity.logger.log(Logger.LogLevel.D, "barcodeScannerRecognition: Barcode detection complete: BarCodes ->  " + activity.scannedCodes.toString());
    }
}
