package app.listeners;

import static app.util.Logger.Level.D;
import static app.util.Logger.Level.I;

import app.common.base.text.StringBuilders;
import com.cyrenix.consumer.RewardsScanReceiptActivity;
import com.google.android.gms.internal.mlkit_vision_barcode.zzeg;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs after text detection, records whether any text was found, then starts a barcode scan on the
 * same image.
 */
public class RewardsScanTextCallback implements OnSuccessListener<g.k.f.b.c.a> {

    public final RewardsScanReceiptActivity activity;
    public final g.k.f.b.b.a scanner;

    public RewardsScanTextCallback(final RewardsScanReceiptActivity activity, final g.k.f.b.b.a scanner) {
        super();
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override
    public void onSuccess(final g.k.f.b.c.a textResult) {
        RewardsScanReceiptActivity.getPresenterForUpload(this.activity).log(I, "Text detection complete");
        final String text = textResult.b;
        // Must be set before the barcode task starts, because the complete listener reads
        // textFound to choose its message. Any non-empty string counts as found.
        activity.textFound = text.length() != 0;
        this.activity.logger.log(D, StringBuilders.newBuilder("Text texts ").append(textResult.b).toString());

        // Barcode recognition on the same image
        final RewardsScanReceiptActivity scanActivity = this.activity;
        scanActivity.logger.log(I, StringBuilders.appendSize(scanActivity.scannedCodes, StringBuilders.newBuilder("barcodeScannerRecognition() barCodeList size: ")));
        scanActivity.logger.log(I, "barCodeSettings()");
        // A new scanner is built for every text result, and a null check guards the options.
        final g.k.f.b.a.b options = new g.k.f.b.a.b(0, null, null);
        g.j.a.f.a.s(options, "You must provide a valid BarcodeScannerOptions.");
        final BarcodeScannerImpl.a factory = g.k.f.a.c.i_2.b().a(BarcodeScannerImpl.a.class);
        final zzeg scannerDelegate = factory.a;
        final g.k.f.b.a.c.g_2 model = (g.k.f.b.a.c.g_2) factory.b.get(options);
        final g.k.f.a.c.d_2 executorSelector = factory.c;
        final Executor optionsExecutor = options.b;
        // If the options carry no executor, the one from the factory's selector is used.
        final Executor executor = optionsExecutor == null ? executorSelector.a.get() : optionsExecutor;
        final Task<List<g.k.f.b.a.a>> task = new BarcodeScannerImpl(scannerDelegate, options, model, executor).u(this.scanner);
        final g.k.b.e.q.h0<List<g.k.f.b.a.a>> taskImpl = (g.k.b.e.q.h0<List<g.k.f.b.a.a>>) task;
        // All three listeners run on the same executor; the complete listener runs after either
        // the success or the failure one.
        taskImpl.d(g.k.b.e.q.j_2.a, new RewardsScanBarcodeSuccessListener(scanActivity));
        taskImpl.b(g.k.b.e.q.j_2.a, new RewardsScanBarcodeFailureListener(scanActivity));
        taskImpl.m(g.k.b.e.q.j_2.a, new RewardsScanBarcodeCompleteListener(scanActivity));

        // Logged after the barcode task is started, so this line can appear before that task's
        // callbacks.
        if (!this.activity.textFound) {
            this.activity.logger.log(D, "processTextRecognitionResult: Text NOT found");
        } else {
            this.activity.logger.log(D, "processTextRecognitionResult: Text founded");
        }
    }
}
