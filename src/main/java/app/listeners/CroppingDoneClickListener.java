package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CroppingActivity;
import com.lyft.android.scissors.CropView;

import java.io.File;

public class CroppingDoneClickListener extends ThrottledClickListener {

    private final CroppingActivity activity;

    public CroppingDoneClickListener(CroppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick2(View v) {
        CroppingActivity.getActivityLogger(activity).log(Logger.Level.I, "buttonDone.onSingleClick()");
        // Done is disabled and progress is shown first, so repeated taps cannot start a second
        // crop. If cropView or the output path is missing, both stay as they are.
        activity.doneButton.setEnabled(false);
        activity.showProgressDialog(-1);
        activity.logger.log(Logger.Level.I, "crop()");
        if (activity.cropView != null) {
            Uri uri = activity.outputUri;
            if (uri != null && uri.getPath() != null) {
                CropView view = activity.cropView.b().a;
                Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.JPEG;
                g.o.a.a.o_2.c(view, "cropView == null");
                g.o.a.a.o_2.b(true, "quality must be 0..100");
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                g.o.a.a.o_2.c(format, "format == null");
                File file = new File(activity.outputUri.getPath());
                Bitmap source = view.d;
                Bitmap bitmap;
                if (source == null) {
                    bitmap = null;
                } else {
                    Bitmap.Config config = source.getConfig();
                    // A source bitmap that reports no config falls back to ARGB_8888.
                    Bitmap.Config bitmapConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
                    g.o.a.a.j_2 viewport = view.a;
                    int height = viewport.j;
                    int width = viewport.i;
                    bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
                    Canvas canvas = new Canvas(bitmap);
                    // shift the canvas so the centered viewport lands at its origin
                    canvas.translate(-((view.getRight() - width) / 2), -((view.getBottom() - height) / 2));
                    view.a(canvas);
                }
                // The format is fixed at JPEG and the quality at 100. The bitmap is null when the
                // view has no source image.
                g.o.a.a.o_2.a.submit(new g.o.a.a.n_2(file, bitmap, format, 100), null);
                // CropDoneRunnable runs on the main thread 200 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new CropDoneRunnable(activity), 200L);
            }
        }
    }
}
