package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CameraActivity;

import java.io.File;

/**
 * Camera Shutter Click Listener
 *
 */

public class CameraShutterClickListener extends ThrottledClickListener {

    public final CameraActivity activity;

    public CameraShutterClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick2(View v) {
        CameraActivity.getActivityLogger(activity).log(Logger.Level.I, "imageButtonShutter.onSingleClick()");
        // Without an imageCapture the tap does nothing.
        if (activity.imageCapture != null) {
            activity.logger.log(Logger.Level.D, "imageCapture != null");
            File fileToSave = CameraActivity.resolveOutputFile(activity);
            // Only an error callback is given. On failure the activity finishes with result code
            // -100 for the caller.
            activity.imageCapture.t(fileToSave, d.e.b.d1.B, g.k.b.e.q.j_2.a, new d.e.b.d1.q_2() {
                public void a(d.e.b.d1.m_2 inaError, String inMessage, Throwable inCause) {
                    CameraActivity.getPreviewLogger(activity).log(Logger.Level.E, "onError() imageCaptureError: " + inaError.toString() + " message: " + inMessage);
                    activity.setResult(-100);
                    activity.finish();
                }

            });
        }
    }

}
