package com.google.android.exoplayer2.source;

/*
 * Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui), which the Maven
 * registry does not serve. Written for this project from the calls in SplashActivity and
 * WizardVideoActivity; only those members. There is no renderer here: a prepared player buffers,
 * then reports the end of playback.
 */
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaSource implements MediaSource {

    final List<MediaSourceEventListener> eventListeners = new ArrayList<>();

    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventListeners.add(eventListener);
    }
}
