package app.listeners;

import app.util.Logger;
import com.cyrenix.consumer.SplashActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;

import g.k.b.c.f0;
import g.k.b.c.p0;
import g.k.b.c.a1.j_2;
import g.k.b.c.i0.a;

/**
 * Player event listener for the splash video. Most callbacks only log.
 */
public class SplashPlayerListener implements a {
	public final SplashActivity activity;

	public SplashPlayerListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void E(TrackGroupArray trackGroups, j_2 trackSelections) {
		SplashActivity.getHandlePresenter(activity).log(Logger.Level.I, "EventListener.onTracksChanged()");
	}

	@Override
	public void H(f0 parameters) {
		SplashActivity.getAnalyticsPresenter(activity).log(Logger.Level.I, "EventListener.onPlaybackParametersChanged()");
	}

	@Override
	public void a() {
		SplashActivity.getPresenterForProfilePicture(activity).log(Logger.Level.I, "EventListener.onSeekProcessed()");
	}
	@Override
	public void e(boolean isLoading) {
		SplashActivity.getPresenterForGenerator(activity).log(Logger.Level.I, "EventListener.onLoadingChanged()");
	}
	@Override
	public void f(int reason) {
		SplashActivity.getPresenterForSync(activity).log(Logger.Level.I, "EventListener.onPositionDiscontinuity()");
	}
	/**
	 * On a playback error, the player is given activity.mediaSource again.
	 */
	@Override
	public void j(ExoPlaybackException error) {
		SplashActivity.getPresenterForViewTipsModal(activity).log(Logger.Level.E, "EventListener.onShuffleModeEnabledChanged() - " + error.getMessage());
		activity.player.M(false);
		activity.player.F(activity.mediaSource);
		activity.player.m(true);
	}
	@Override
	public void p(boolean enabled) {
		SplashActivity.getHandleForPoints(activity).log(Logger.Level.I, "EventListener.onShuffleModeEnabledChanged()");
	}
	@Override
	public void t(boolean playWhenReady, int playbackState) {
		SplashActivity.getUpdaterLogger2(activity).log(Logger.Level.I, "EventListener.onPlayerStateChanged() - " + playbackState);
		// Only states 2 and 4 are handled; all others are ignored.
		switch (playbackState) {
			case 2:
				activity.playerView.h();
				// Player controls stay hidden.
				activity.playerView.setUseController(false);
				break;
			case 4:
				activity.logger.log(Logger.Level.I, "videoEnded()");
				// isVideoEnded is set before handleVideoEnd() and proceedAfterVideo() run, so both
				// see it true.
				activity.isVideoEnded = true;
				activity.handleVideoEnd();
				activity.proceedAfterVideo();
				break;
			default:
				// Do nothing
				break;
		}
	}
	@Override
	public void w(p0 timeline, Object manifest, int reason) {
		SplashActivity.getPresenterForOverlayLevel(activity).log(Logger.Level.I, "EventListener.onTimelineChanged() - reason: " + reason);
	}
	@Override
	public void x(int repeatMode) {
		SplashActivity.getHandleLogger2(activity).log(Logger.Level.I, "EventListener.onRepeatModeChanged()");
	}
}
