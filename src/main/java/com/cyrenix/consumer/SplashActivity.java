/*
 * Shows a one-time intro video on first launch, or a short logo or animation splash afterwards,
 * then hands off to IntroductionActivity. onCreate drops a duplicate launcher start, then
 * initialize starts a Branch session and a session check. onResume picks the path from the
 * "splash_video_played" preference and videoFinished. stopMedia, run from onPause and onStop,
 * releases the player, saves the position and sets that preference, so any later resume shows the
 * no-video splash. Both paths end in openIntroduction, which opens the next screen with the launch
 * extras and finishes this one.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.CyreNixApp;
import io.branch.referral.Branch;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;

import app.base.BaseActivity;
import app.core.common.InMarketListener;
import app.util.Logger;
import app.listeners.SplashBranchInitListener;
import app.listeners.SplashMediaEventListener;
import app.listeners.SplashPlayerListener;
import app.listeners.SplashStateListener;
import app.listeners.SplashVideoListener;
import app.session.SessionPresenter;
import app.session.SessionView;
import app.location.PrefManager;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public class SplashActivity extends BaseActivity implements SessionView {

    /**
     * Created by prepareExoPlayer and set back to null by stopMedia, so a non-null value means a
     * player that has not yet been released.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public MediaSource mediaSource;
    /**
     * Both listeners are attached in prepareExoPlayer only while null and are detached and nulled
     * in stopMedia, so each live player gets exactly one of each.
     */
    public VideoListener videoListener;
    public Player.EventListener eventListener;

    /**
     * Position in milliseconds saved by stopMedia and used by prepareExoPlayer's seek; initialize
     * sets it to 0 so a fresh activity starts from the beginning.
     */
    public long playbackPosition;

    /**
     * Set only by stopMedia; onResume opens the introduction instead of preparing the video when
     * this is true while the preference still reads false.
     */
    public boolean videoFinished = false;
    /**
     * Guards prepareExoPlayer against re-entry while it builds and starts a source; the method
     * clears it again at its end.
     */
    public boolean isPreparing;
    /**
     * onResume can call showNoVideoSplash many times. This flag lets only the first call after
     * each pause switch the views and schedule the delayed open.
     */
    public boolean splashShown;

    /**
     * Created on the main thread with the activity, so the delayed open runs there; onPause clears
     * all its callbacks so a paused splash does not navigate.
     */
    private final Handler splashHandler = new Handler();

    /**
     * Stored by setLoggedIn, the SessionView callback; showNoVideoSplash reads it to choose the
     * animation over the static logo and text.
     */
    public boolean loggedIn;

    @Override
    public SessionPresenter getRequestCanceller() {
        // Builds a new presenter on each call rather than caching one.
        return new SessionPresenter(this);
    }

    public final void openIntroduction() {
        logger.log(Logger.LogLevel.I, "openIntroduction()");

        InMarketListener inMarketListener = new InMarketListener() {
        };
        CyreNixApp.logger.log(Logger.LogLevel.D,
                "m2m - RegisterBTInMarketListener() - mOnInMarketInterstitial: " + CyreNixApp.onInMarketInterstitial);
        // When onInMarketInterstitial is true, this method registers the listener and returns
        // without navigating.
        CyreNixApp.inMarketListener = inMarketListener;

        // open right away unless an in-market interstitial is showing
        if (!CyreNixApp.onInMarketInterstitial) {
            realOpenIntroduction();
        }
    }

    public final void realOpenIntroduction() {
        logger.log(Logger.LogLevel.I, "realOpenIntroduction()");
        Bundle emptyExtras = new Bundle();
        // The launch extras are forwarded to the next screen; an empty Bundle is used when the
        // intent has none, so putExtras always gets a non-null argument.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : emptyExtras;
        Intent intent = new Intent(this, IntroductionActivity.class);
        // NO_HISTORY keeps IntroductionActivity out of the back stack once the user leaves it, and
        // finish removes the splash, so Back does not return here.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    public final void showNoVideoSplash() {
        logger.log(Logger.LogLevel.I, "showNoVideoSplash()");
        if (!splashShown) {
            splashShown = true;
            playerView.setVisibility(View.GONE);
            // Example: loggedIn true makes the Lottie animation visible and plays it; false shows
            // the static logo and text instead.
            if (loggedIn) {
                findViewById(R.id.animSplash).setVisibility(View.VISIBLE);
                ((LottieAnimationView) findViewById(R.id.animSplash)).playAnimation();
            } else {
                findViewById(R.id.splashLogo).setVisibility(View.VISIBLE);
                findViewById(R.id.splashText).setVisibility(View.VISIBLE);
            }
            // After 1500 ms the runnable calls openIntroduction; a pause before then removes it
            // and clears splashShown, so the next resume schedules a fresh 1500 ms wait.
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.I, "showNoVideoSplash()");
                    openIntroduction();
                }
            }, 1500L);
        }
    }

    public final void stopMedia() {
        logger.log(Logger.LogLevel.I, "stopMedia()");
        // The video counts as played even when the player was never created or was stopped midway,
        // so a pause during playback sends the next resume to the no-video splash.
        videoFinished = true;
        PrefManager.put("splash_video_played", Boolean.TRUE);
        if (player != null) {
            playerView.setUseController(false);
            // The position is read before release and later used by prepareExoPlayer to seek back.
            playbackPosition = player.getCurrentPosition();
            // Listeners are removed before stop, so the stop below does not call back into the
            // activity.
            player.removeListener(eventListener);
            player.removeVideoListener(videoListener);
            player.stop(false);
            player.release();

            // Nulling the listeners and the player lets prepareExoPlayer build a new player with
            // new listeners; a second stopMedia call skips this block.
            videoListener = null;
            eventListener = null;
            player = null;
        }
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.log(Logger.LogLevel.I, "onCreate()");

        // a launcher start while the app already runs must not open a second splash
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a MAIN plus LAUNCHER start is dropped; any other intent reaching a non-root
            // splash continues normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the splash
        // views can cover the full display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Runs after setContentView because it looks up playerView, and it starts the Branch
        // session from this intent.
        initialize();
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(Logger.LogLevel.I, "onPause()");
        // Cancels the pending 1500 ms open, then clears splashShown so the next onResume can show
        // the splash and schedule again.
        splashHandler.removeCallbacksAndMessages(null);
        splashShown = false;
        stopMedia();
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(Logger.LogLevel.I, "onResume()");

        // Example: on first launch the preference is false and videoFinished is false, so the
        // video is prepared; after stopMedia the preference is true and every later resume takes
        // the logo path.
        if (PrefManager.getBoolean("splash_video_played", false)) {
            // show logo
            showNoVideoSplash();
        } else {
            // show video
            if (videoFinished) {
                // stop and open next activity
                openIntroduction();
            } else {
                // prepare exo player to start video
                prepareExoPlayer();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.log(Logger.LogLevel.I, "onStop()");
        // onPause already called stopMedia, so this call normally finds player null and only
        // rewrites videoFinished and the preference.
        stopMedia();
    }

    /*
     * Init process FOR CREATE
     * */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        // init branch
        initBranch();

        // Starts the session check through a freshly built presenter bound to this activity as its
        // SessionView.
        getRequestCanceller().checker.checkSession();

        playbackPosition = 0;
        playerView = findViewById(R.id.playerView);

        // The controller is disabled and not auto-shown, so touches do not raise playback controls
        // over the splash video.
        if (playerView != null) {
            playerView.setControllerVisibilityListener(new SplashStateListener(this));
            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
        }
    }

    /* ************************************************************************************* *
     * Branch
     * ************************************************************************************* */
    private void initBranch() {
        logger.log(Logger.LogLevel.I, "initBranch()");

        Branch.getInstance();
        SplashBranchInitListener branchListener = new SplashBranchInitListener(this);
        // The intent's data URI is handed to the session init below, with SplashBranchInitListener
        // as its callback.
        Uri data = getIntent().getData();

        Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder(this);
        sessionBuilder.withCallback(branchListener);
        sessionBuilder.withData(data);
        sessionBuilder.init();

        logger.log(Logger.LogLevel.D, "BRANCH SDK, Latest Params: " + Branch.getInstance().getLatestReferringParams());
    }

    /* ************************************************************************************* *
     * Exo Player
     * ************************************************************************************* */
    private void prepareExoPlayer() {

        logger.log(Logger.LogLevel.I, "prepareExoPlayer()");

        if (!isPreparing) {

            isPreparing = true;

            // A player is built only when none exists, that is on the first prepare or after
            // stopMedia released the previous one; it uses an adaptive track selector, the default
            // load control and a bandwidth meter.
            if (player == null) {
                // init exo player
                logger.log(Logger.LogLevel.I, "initExoPlayer()");

                DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new DefaultBandwidthMeter.Builder(this);
                DefaultBandwidthMeter bandwidthMeter = bandwidthMeterBuilder.build();

                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

                DefaultLoadControl loadControl = new DefaultLoadControl();

                player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), trackSelector, loadControl, null, bandwidthMeter);

                playerView.requestFocus();
                playerView.setPlayer(player);
            }

            // A new data source factory and progressive source are built on every call, with the
            // URL picked from the screen's aspect ratio, so each resume prepares the video again.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, SplashActivity.class.getSimpleName()), null);

            String link = selectProperResource();

            Uri videoUri = Uri.parse(link);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

            BaseMediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(videoUri);
            mediaSource = source;

            // Load events from the source go to SplashMediaEventListener on a Handler bound to the
            // calling thread.
            source.addEventListener(new Handler(), new SplashMediaEventListener(this));

            player.prepare(mediaSource);

            if (videoListener == null) {
                videoListener = new SplashVideoListener(this);
                player.addVideoListener(videoListener);
            }
            if (eventListener == null) {
                eventListener = new SplashPlayerListener(this);
                player.addListener(eventListener);
            }

            playerView.setVisibility(View.VISIBLE);

            // Seeks to the saved playbackPosition in the current window, 0 on a fresh start, then
            // begins playback as soon as the player is ready.
            player.seekTo(player.getCurrentWindowIndex(), playbackPosition);
            player.setPlayWhenReady(true);

            isPreparing = false;
        }
    }

    private String selectProperResource() {
        logger.log(Logger.LogLevel.I, "selectProperResource()");
        int width = getScreenWidth();
        int height = getScreenHeight();

        logger.log(Logger.LogLevel.W, "width:" + width);
        logger.log(Logger.LogLevel.W, "height:" + height);

        // Long side divided by short side, so the ratio is the same in portrait and landscape and
        // is never below 1.
        float ratio = (float) Math.max(width, height) / Math.min(width, height);

        logger.log(Logger.LogLevel.W, "ratio:" + ratio);

        // Examples: 1080x1920 gives 1.78 and the 16:9 file; 1080x2340 gives 2.17, above 1.9, and
        // the 2:1 file; 800x1280 gives 1.6 and 1536x2048 gives 1.33, both below 1.67, so both get
        // the 5:3 file.
        String link;

        // 16:9 video
        if (ratio >= 1.67 && ratio <= 1.9) {
            link = "https://cdn.example/splash_videos/new_splash_16_9_1080.mp4";
        } else {
            // 2:1 video
            if (ratio > 1.9) {
                link = "https://cdn.example/splash_videos/new_splash_2_1_1440.mp4";
            } else {

                // 5:3 video
                link = "https://cdn.example/splash_videos/new_splash_5_3.mp4";
            }
        }

        logger.log(Logger.LogLevel.D, "mediaPath: " + link);

        return link;

    }
}
