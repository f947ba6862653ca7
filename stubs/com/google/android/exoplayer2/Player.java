package com.google.android.exoplayer2;

/*
 * Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui), which the Maven
 * registry does not serve. Written for this project from the calls in SplashActivity and
 * WizardVideoActivity; only those members. There is no renderer here: a prepared player buffers,
 * then reports the end of playback.
 */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(int windowIndex, long positionMs);

    long getCurrentPosition();

    int getCurrentWindowIndex();

    void stop(boolean reset);

    void release();

    interface EventListener {
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

        default void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups,
                com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {}

        default void onLoadingChanged(boolean isLoading) {}

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        default void onPlayerError(ExoPlaybackException error) {}

        default void onPositionDiscontinuity(int reason) {}

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        default void onSeekProcessed() {}
    }
}
