/*
 * Listens to media source events for the splash video. Every callback writes a log line at info
 * level, and only a load error changes behaviour: it stops the media and opens the introduction,
 * so a failed video does not leave the splash screen stuck.
 */
package app.listeners;

import com.cyrenix.consumer.SplashActivity;
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import app.util.Logger;

import java.io.IOException;

/**
 * Implementation for media source events.
 */
public class SplashMediaEventListener implements MediaSourceEventListener {
  private final SplashActivity activity;

  public SplashMediaEventListener(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * Release, creation, format change, read start, load start, completion, cancel and upstream
   * discard only log, so playback goes on as normal.
   */
  @Override
  public void onMediaPeriodReleased(int windowIndex, MediaPeriodId mediaPeriodId) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onMediaPeriodReleased()");
  }

  @Override
  public void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onMediaPeriodCreated()");
  }

  @Override
  public void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onDownstreamFormatChanged()");
  }

  @Override
  public void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onLoadCompleted()");
  }

  @Override
  public void onReadingStarted(int windowIndex, MediaPeriodId mediaPeriodId) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onReadingStarted()");
  }

  @Override
  public void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onLoadCanceled()");
  }

  @Override
  public void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onUpstreamDiscarded()");
  }

  @Override
  public void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onLoadStarted()");
  }

  /**
   * Called for a load error whether or not the load was also canceled; the error and wasCanceled
   * flag are not read here.
   */
  @Override
  public void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error,
      boolean wasCanceled) {
    activity.logger
        .log(Logger.LogLevel.I, "MediaSourceEventListener.onLoadError()");
    // The video is stopped before the introduction opens.
    activity.stopMedia();
    // Moves the user on to the introduction as soon as the video cannot load.
    activity.openIntroduction();
  }
}
