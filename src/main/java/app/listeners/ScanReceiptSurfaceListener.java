/*
 * Feeds camera preview updates to the receipt scan screen's cameraView. Each update re-adds the
 * view at index 0 of its parent, then sets the new surface texture and refreshes the view's
 * transform.
 */
package app.listeners;

import android.view.ViewGroup;

import androidx.camera.core.Preview;

import com.cyrenix.consumer.RewardsScanReceiptActivity;
import com.cyrenix.utils.BTUtils;

public class ScanReceiptSurfaceListener implements Preview.OnPreviewOutputUpdateListener {
    public final RewardsScanReceiptActivity activity;

    public ScanReceiptSurfaceListener(RewardsScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated(Preview.PreviewOutput output) {
        // reattach the view as the first child of its parent
        ViewGroup parent = (ViewGroup) this.activity.cameraView.getParent();
        parent.removeView(this.activity.cameraView);
        parent.addView(this.activity.cameraView, 0);

        this.activity.cameraView.setSurfaceTexture(output.getSurfaceTexture());
        // The transform is refreshed after the texture is set, so it applies to the new output.
        BTUtils.updateTextureTransform(this.activity.cameraView);
    }
}
