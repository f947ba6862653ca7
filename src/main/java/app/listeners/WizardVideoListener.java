/*
 * Player video listener for the wizard video screen that only logs: a size change at debug level
 * and the first rendered frame at info level. Neither callback changes the layout or playback.
 */
package app.listeners;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.I;

import com.cyrenix.consumer.WizardVideoActivity;
import com.google.android.exoplayer2.video.VideoListener;

public class WizardVideoListener implements VideoListener {

    public final WizardVideoActivity activity;

    public WizardVideoListener(final WizardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
        this.activity.logger.log(D, "VideoListener.onVideoSizeChanged()");
    }

    @Override
    public void onRenderedFirstFrame() {
        this.activity.logger.log(I, "VideoListener.onRenderedFirstFrame()");
    }
}
