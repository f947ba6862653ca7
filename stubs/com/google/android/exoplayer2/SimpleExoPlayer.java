/*
 * Keeps state, play-when-ready and seek position in fields and tells listeners of changes on the
 * calling thread; unlike ExoPlayer, prepare loads and renders nothing, only going to buffering and
 * then, once the main looper runs, to ended.
 */
package com.google.android.exoplayer2;

/*
 * Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui), which the Maven
 * registry does not serve. Written for this project from the calls in SplashActivity and
 * WizardVideoActivity; only those members. There is no renderer here: a prepared player buffers,
 * then reports the end of playback.
 */
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;

    /** With no renderer the loaded media has nothing to play, so a buffering player ends. */
    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_BUFFERING) {
                setState(STATE_ENDED);
            }
        }
    };

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacks(reachEnd);
        setState(STATE_BUFFERING);
        // Posting the end lets listeners see buffering first; a stop or release before the looper
        // runs cancels it.
        handler.post(reachEnd);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.addIfAbsent(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public void stop(boolean reset) {
        handler.removeCallbacks(reachEnd);
        if (reset) {
            positionMs = 0;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacks(reachEnd);
        listeners.clear();
        videoListeners.clear();
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
