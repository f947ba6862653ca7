/*
 * Listens to the splash screen's ExoPlayer. Most callbacks only log, and buffering hides and
 * disables the player controls. The end of playback marks the video finished, stops the media and
 * opens the introduction. A playback error gets one retry by re-preparing the activity's media
 * source. A later error stops the media and opens the introduction without setting videoFinished.
 */
package app.listeners;

import app.util.Logger;
import com.cyrenix.consumer.SplashActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.Player;

public class SplashPlayerListener implements Player.EventListener {
	public final SplashActivity activity;

	/**
	 * Set on the first error and never cleared, so at most one retry happens for each listener
	 * instance.
	 */
	private boolean retried;

	public SplashPlayerListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onTracksChanged()");
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters parameters) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onPlaybackParametersChanged()");
	}

	@Override
	public void onSeekProcessed() {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onSeekProcessed()");
	}
	@Override
	public void onLoadingChanged(boolean isLoading) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onLoadingChanged()");
	}
	@Override
	public void onPositionDiscontinuity(int reason) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onPositionDiscontinuity()");
	}
	/**
	 * On a first playback error, the player is given activity.mediaSource again; a second one
	 * moves on as the video's end does.
	 */
	@Override
	public void onPlayerError(ExoPlaybackException error) {
		activity.logger.log(Logger.LogLevel.E, "EventListener.onShuffleModeEnabledChanged() - " + error.getMessage());
		if (retried) {
			activity.stopMedia();
			activity.openIntroduction();
			return;
		}
		retried = true;
		// stop(false) halts playback without resetting the player. prepare then reloads the same
		// mediaSource, and setPlayWhenReady(true) resumes playback once it is ready.
		activity.player.stop(false);
		activity.player.prepare(activity.mediaSource);
		activity.player.setPlayWhenReady(true);
	}
	@Override
	public void onShuffleModeEnabledChanged(boolean enabled) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onShuffleModeEnabledChanged()");
	}
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onPlayerStateChanged() - " + playbackState);
		// Only buffering and ended are handled; all other states are ignored.
		switch (playbackState) {
			case Player.STATE_BUFFERING:
				// The controls are hidden first and then disabled, so a tap during buffering
				// cannot bring them back.
				activity.playerView.hideController();
				activity.playerView.setUseController(false);
				break;
			case Player.STATE_ENDED:
				activity.logger.log(Logger.LogLevel.I, "videoEnded()");
				// videoFinished is set before stopMedia() and openIntroduction() run, so both
				// see it true.
				activity.videoFinished = true;
				activity.stopMedia();
				activity.openIntroduction();
				break;
			default:
				// Do nothing
				break;
		}
	}
	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onTimelineChanged() - reason: " + reason);
	}
	@Override
	public void onRepeatModeChanged(int repeatMode) {
		activity.logger.log(Logger.LogLevel.I, "EventListener.onRepeatModeChanged()");
	}
}
