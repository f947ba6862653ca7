package com.google.android.exoplayer2.source;

/*
 * Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui), which the Maven
 * registry does not serve. Written for this project from the calls in SplashActivity and
 * WizardVideoActivity; only those members. There is no renderer here: a prepared player buffers,
 * then reports the end of playback.
 */
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;

import java.io.IOException;

public interface MediaSourceEventListener {

    default void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId) {}

    default void onMediaPeriodReleased(int windowIndex, MediaPeriodId mediaPeriodId) {}

    default void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {}

    default void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {}

    default void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {}

    default void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}

    default void onReadingStarted(int windowIndex, MediaPeriodId mediaPeriodId) {}

    default void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}

    default void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}

    final class LoadEventInfo {
    }

    final class MediaLoadData {
    }
}
