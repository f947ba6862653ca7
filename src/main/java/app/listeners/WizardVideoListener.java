package app.listeners;

import static app.util.Logger.Level.D;
import static app.util.Logger.Level.I;

import com.cyrenix.consumer.WizardVideoActivity;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Exoplayer callbacks that only log; a size change does not change the layout here.
 */
public class WizardVideoListener implements VideoListener {

    public final WizardVideoActivity activity;

    public WizardVideoListener(final WizardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
        // Dimensions and rotation are ignored.
        WizardVideoActivity.getViewLogger(this.activity).log(D, "VideoListener.onVideoSizeChanged()");
    }

    @Override
    public void onRenderedFirstFrame() {
        WizardVideoActivity.getStateLogger(this.activity).log(I, "VideoListener.onRenderedFirstFrame()");
    }
}
