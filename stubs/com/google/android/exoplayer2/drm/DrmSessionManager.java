package com.google.android.exoplayer2.drm;

/*
 * Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui), which the Maven
 * registry does not serve. Written for this project from the calls in SplashActivity and
 * WizardVideoActivity; only those members. There is no renderer here: a prepared player buffers,
 * then reports the end of playback.
 */
public interface DrmSessionManager {
}
