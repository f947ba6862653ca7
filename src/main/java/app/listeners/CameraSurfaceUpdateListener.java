/*
 * Connects camera preview output to the camera screen's viewFinder. On each update the view is
 * removed and re-added at index 0 of its parent, then given the new surface texture and a
 * refreshed transform.
 */
package app.listeners;

import android.view.ViewGroup;

import androidx.camera.core.Preview;

import app.util.Logger;
import com.cyrenix.consumer.CameraActivity;
import com.cyrenix.utils.BTUtils;

public class CameraSurfaceUpdateListener implements Preview.OnPreviewOutputUpdateListener {
    public final CameraActivity activity;

    public CameraSurfaceUpdateListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated(Preview.PreviewOutput output) {
        this.activity.logger.log(Logger.LogLevel.I, "onUpdated()");
        // reattach the view as the first child of its parent
        ViewGroup parent = (ViewGroup) this.activity.viewFinder.getParent();
        parent.removeView(this.activity.viewFinder);
        // Index 0 makes the view its parent's first child, so siblings after it draw over it.
        parent.addView(this.activity.viewFinder, 0);

        this.activity.viewFinder.setSurfaceTexture(output.getSurfaceTexture());
        BTUtils.updateTextureTransform(this.activity.viewFinder);
    }
}
