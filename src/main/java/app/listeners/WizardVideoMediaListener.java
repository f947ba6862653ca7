package app.listeners;

import com.cyrenix.consumer.WizardVideoActivity;
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import app.util.Logger;

import java.io.IOException;

/**
 * Media source events of the tutorial video. Load errors are only logged; the player listener
 * (WizardVideoPlayerListener2) prepares the source again when playback fails.
 */
public class WizardVideoMediaListener implements MediaSourceEventListener {
  private final WizardVideoActivity activity;

  public WizardVideoMediaListener(WizardVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error,
      boolean wasCanceled) {
    activity.logger
        .log(Logger.LogLevel.E, "MediaSourceEventListener.onLoadError() " + error.getMessage());
  }
}
