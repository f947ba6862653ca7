/*
 * Logs video size changes at debug level and the first rendered frame at info level for the splash
 * video; neither event changes playback or the UI.
 */
package app.listeners;

import com.cyrenix.consumer.SplashActivity;
import com.google.android.exoplayer2.video.VideoListener;

import app.util.Logger;

public class SplashVideoListener implements VideoListener {
  private final SplashActivity activity;

  public SplashVideoListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
      float pixelWidthHeightRatio) {
    // The reported width, height and rotation are not used; only that the event happened is
    // logged.
    activity.logger
        .log(Logger.LogLevel.D, "VideoListener.onVideoSizeChanged()");
  }

  @Override
  public void onRenderedFirstFrame() {
    activity.logger
        .log(Logger.LogLevel.I, "VideoListener.onRenderedFirstFrame()");
  }
}
