/*
 * Follows ExoPlayer events for the wizard video activity and turns them into UI changes and an
 * activity result. Most callbacks only log. onPlayerStateChanged shows a spinner with the
 * controller hidden while buffering, hides the spinner when ready or idle, and finishes with
 * RESULT_OK when playback ends. onPlayerError retries by preparing the activity's mediaSource
 * again; the retried flag, cleared each time playback reaches READY, decides whether a further
 * error cancels instead.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.util.Logger;
import common.helpers.StringBuilders;

import com.cyrenix.consumer.WizardVideoActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class WizardVideoPlayerListener2 implements Player.EventListener {

    public final WizardVideoActivity activity;

    /**
     * Set by an error and cleared by STATE_READY, so error, retry, ready, error gets a second
     * retry, while error, retry, error with no READY in between finishes with RESULT_CANCELED.
     */
    private boolean retried;

    public WizardVideoPlayerListener2(final WizardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters params) {
        activity.logger.log(Logger.LogLevel.I, "EventListener.onPlaybackParametersChanged()");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        activity.logger.log(Logger.LogLevel.I, StringBuilders.concat("EventListener.onTimelineChanged() - reason: ", reason));
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        activity.logger.log(Logger.LogLevel.I, "EventListener.onTracksChanged()");
    }

    @Override
    public void onSeekProcessed() {
        activity.logger.log(Logger.LogLevel.I, "EventListener.onSeekProcessed()");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        activity.logger.log(Logger.LogLevel.I, "EventListener.onShuffleModeEnabledChanged()");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        activity.logger.log(Logger.LogLevel.I, "EventListener.onRepeatModeChanged()");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        activity.logger.log(Logger.LogLevel.I, "EventListener.onLoadingChanged()");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        activity.logger.log(Logger.LogLevel.I, "EventListener.onPositionDiscontinuity()");
    }

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
        activity.logger.log(Logger.LogLevel.E, StringBuilders.startMessage("EventListener.onShuffleModeEnabledChanged() - ").append(error.getMessage()).toString());
        // The spinner is hidden on every error, whether the player is retried or the activity
        // finishes.
        activity.progressBar.setVisibility(View.GONE);

        if (retried) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        // The flag is set before re-preparing, so an error raised by this retry takes the branch
        // above.
        retried = true;

        // Prepare the media source again once and resume playback
        activity.player.stop(false);
        activity.player.prepare(activity.mediaSource);
        activity.player.setPlayWhenReady(true);

    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        activity.logger.log(Logger.LogLevel.I, StringBuilders.concat("EventListener.onPlayerStateChanged() - ", playbackState));
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // While buffering, the controller is hidden and disabled so only the progress bar
                // shows; nothing in this listener turns the controller back on.
                activity.playerView.hideController();
                activity.playerView.setUseController(false);
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                // No break: READY clears retried and then runs the IDLE branch, which hides the
                // progress bar.
                retried = false;
            case Player.STATE_IDLE:
                activity.progressBar.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED:
                activity.progressBar.setVisibility(View.GONE);
                activity.logger.log(Logger.LogLevel.I, "videoEnded()");
                // Reaching the end of the video reports RESULT_OK to the caller and closes the
                // activity.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
        }
    }
}
