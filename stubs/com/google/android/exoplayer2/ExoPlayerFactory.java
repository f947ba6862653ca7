package com.google.android.exoplayer2;

/*
 * Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui), which the Maven
 * registry does not serve. Written for this project from the calls in SplashActivity and
 * WizardVideoActivity; only those members. There is no renderer here: a prepared player buffers,
 * then reports the end of playback.
 */
import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl, DrmSessionManager drmSessionManager,
            BandwidthMeter bandwidthMeter) {
        return new SimpleExoPlayer();
    }
}
