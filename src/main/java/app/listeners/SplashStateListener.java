/*
 * Keeps the splash video's player controls off the screen.
 */
package app.listeners;

import com.cyrenix.consumer.SplashActivity;
import com.google.android.exoplayer2.ui.PlayerControlView;

public class SplashStateListener implements PlayerControlView.VisibilityListener {
    public final SplashActivity activity;

    public SplashStateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChange(int playbackState) {
        // The argument is a visibility value: 0 equals View.VISIBLE, so the controller is hidden
        // as soon as it appears.
        if (playbackState == 0) {
            this.activity.playerView.hideController();
        }
    }
}
