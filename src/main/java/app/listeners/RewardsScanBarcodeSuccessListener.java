package app.listeners;

import java.util.List;

import app.core.ContentType;
import app.survey.model.IndexedLabel;
import app.util.Logger;
import com.cyrenix.consumer.RewardsScanReceiptActivity;

/**
 * Barcode scan success: rebuilds activity.scannedCodes from scratch, one label per barcode.
 */
public class RewardsScanBarcodeSuccessListener implements g.k.b.e.q.f_2 {

    public final RewardsScanReceiptActivity activity;

    public RewardsScanBarcodeSuccessListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The result must be a list of barcode objects; other elements throw ClassCastException
        // once iteration reaches them.
        List<g.k.f.b.a.a> barCodes = (List<g.k.f.b.a.a>) o;
        RewardsScanReceiptActivity.getPresenterForCamera(activity).log(Logger.LogLevel.INFO, "barcodeScannerRecognition: onSuccess");
        // Cleared first so labels never pile up across scans; an empty result leaves the list
        // empty.
        activity.scannedCodes.clear();
        processBarCodeResult(activity, barCodes);
    }

    private void processBarCodeResult(RewardsScanReceiptActivity activity, List<g.k.f.b.a.a> barCodes) {
        activity.logger.log(Logger.LogLevel.INFO, "processBarCodeResult() ");
        for (g.k.f.b.a.a barcode : barCodes) {
            // labels are created with the content type's numeric value
            switch (barcode.a_5.zzg()) {
                // Type 7 gets label 1 (text), types 8 and 256 get 0 (URL), and any other value
                // falls through to 2 (unknown).
                case 7: {
                    ContentType textType = ContentType.TEXT;
                    activity.scannedCodes.add(new IndexedLabel(1, barcode.a()));
                    activity.logger.log(Logger.LogLevel.DEBUG, "processBarCodeResult: Barcode detected TEXT " + barcode.a());
                    // continue skips the unknown branch below; a break here would add a second
                    // label for the same barcode.
                    continue;
                }
                case 8:
                case 256: {
                    // URL
                    ContentType urlType = ContentType.URL;
                    activity.scannedCodes.add(new IndexedLabel(0, barcode.a()));
                    activity.logger.log(Logger.LogLevel.DEBUG, "processBarCodeResult: Barcode detected URL " + barcode.a());
                    continue;
                }
            }
            // unknown
            ContentType unknownType = ContentType.UNKNOWN;
            activity.scannedCodes.add(new IndexedLabel(2, barcode.a()));
            activity.logger.log(Logger.LogLevel.DEBUG, "processBarCodeResult: Unknown Barcode detected ");
        }
        activity.logger.log(Logger.LogLevel.DEBUG, "barcodeScannerRecognition: Barcode detection complete: BarCodes ->  " + activity.scannedCodes.toString());
    }
}
