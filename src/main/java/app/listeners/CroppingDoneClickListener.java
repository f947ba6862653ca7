/*
 * Saves the current crop when the done button is tapped. It disables the button and shows a
 * progress dialog first. Then, if a crop view and an output URI with a path exist, it writes the
 * crop to that file. It also posts a CroppingStartRunnable to the main thread 200 ms later.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CroppingActivity;

import java.io.File;

public class CroppingDoneClickListener extends ThrottledClickListener {

    private final CroppingActivity activity;

    public CroppingDoneClickListener(CroppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonDone.onSingleClick()");
        // Disabling the button first blocks a second save from starting while this one is
        // underway.
        activity.doneButton.setEnabled(false);
        activity.showProgressDialog(-1);
        activity.logger.log(Logger.LogLevel.I, "crop()");
        if (activity.cropView != null) {
            Uri uri = activity.outputUri;
            if (uri != null && uri.getPath() != null) {
                File file = new File(activity.outputUri.getPath());
                // The format is fixed at JPEG and the quality at 100. The crop is written to the
                // file in the background.
                activity.cropView.extensions().crop().quality(100).format(Bitmap.CompressFormat.JPEG).into(file);
                // The runnable runs on the main thread 200 ms after the click; nothing here waits
                // for the file write to finish first.
                new Handler(Looper.getMainLooper()).postDelayed(new CroppingStartRunnable(activity), 200L);
            }
        }
    }
}
