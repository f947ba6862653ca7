package com.cyrenix.consumer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.CyreNixApp;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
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

import g.k.b.c.c1.m_2;
import g.k.b.c.c1.r;
import g.k.b.c.d1.a0;
import g.k.b.c.e1.o_2;
import g.k.b.c.i0;
import g.k.b.c.o0;
import g.k.b.c.t;
import g.k.b.c.v;
import g.k.b.c.y0.l_2;
import g.k.b.c.y0.s;

/**
 * Splash screen that plays a full-screen video on the first launch, and a logo or animation on
 * later launches. Either way it then opens IntroductionActivity and closes itself.
 */
public class SplashActivity extends BaseActivity implements SessionView {

    public o0 player;
    public PlayerView playerView;
    public s mediaSource;
    public o_2 videoListener;
    public i0.a eventListener;

    public long playbackPosition;

    /**
     * Set only by stopMedia. If onResume sees it true while the played preference is still unset,
     * it skips the video and opens the introduction.
     */
    public boolean videoFinished = false;
    /**
     * Blocks a nested prepareExoPlayer call while one is in progress. It is cleared at the end of
     * that method.
     */
    public boolean isPreparing;
    /**
     * onResume can call showNoVideoSplash many times. This flag lets only the first call switch
     * the views and schedule the delayed open.
     */
    public boolean splashShown;

    public boolean loggedIn;

    @Override
    public SessionPresenter getRequestCanceller() {
        // Each call builds a new SessionPresenter; nothing is cached here.
        return new SessionPresenter(this);
    }

    public final void openIntroduction() {
        logger.log(Logger.Level.I, "openIntroduction()");

        InMarketListener inMarketListener = new InMarketListener() {
        };
        CyreNixApp.logger.log(Logger.Level.D,
                "m2m - RegisterBTInMarketListener() - mOnInMarketInterstitial: " + CyreNixApp.onInMarketInterstitial);
        // The listener is registered before the check, so it is already stored when an
        // interstitial blocks the immediate open.
        CyreNixApp.inMarketListener = inMarketListener;

        // open right away unless an in-market interstitial is showing
        if (!CyreNixApp.onInMarketInterstitial) {
            realOpenIntroduction();
        }
    }

    public final void realOpenIntroduction() {
        logger.log(Logger.Level.I, "realOpenIntroduction()");
        Bundle emptyExtras = new Bundle();
        // Falls back to an empty bundle so the next screen always receives an extras bundle. All
        // launch extras are forwarded unchanged.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : emptyExtras;
        Intent intent = new Intent(this, IntroductionActivity.class);
        // NO_HISTORY keeps IntroductionActivity out of the back stack once the user leaves it.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtras(extras);
        startActivity(intent);
        closeScreen();
    }

    public final void showNoVideoSplash() {
        logger.log(Logger.Level.I, "showNoVideoSplash()");
        if (!splashShown) {
            splashShown = true;
            playerView.setVisibility(View.GONE);
            if (loggedIn) {
                findViewById(R.id.animSplash).setVisibility(View.VISIBLE);
                ((LottieAnimationView) findViewById(R.id.animSplash)).g();
            } else {
                findViewById(R.id.splashLogo).setVisibility(View.VISIBLE);
                findViewById(R.id.splashText).setVisibility(View.VISIBLE);
            }
            // Opens the introduction after 1500 ms. Without splashShown, each resume would queue
            // another open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.Level.I, "showNoVideoSplash()");
                    openIntroduction();
                }
            }, 1500L);
        }
    }

    /**
     * Runs on both onPause and onStop. After the first call the player is null, so the second call
     * only sets the flag and preference again. Any pause, even mid-video, marks the video as
     * played, so later resumes and launches show the logo instead.
     */
    public final void stopMedia() {
        logger.log(Logger.Level.I, "stopMedia()");
        videoFinished = true;
        PrefManager.put("splash_video_played", Boolean.TRUE);
        if (player != null) {
            playerView.setUseController(false);
            // The position is read before release so a later prepareExoPlayer can seek back to it.
            playbackPosition = player.z();
            player.k(eventListener);
            player.f.remove(videoListener);
            player.M(false);
            player.G();

            // Clearing these makes prepareExoPlayer build a new player and register fresh
            // listeners on it.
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

        logger.log(Logger.Level.I, "onCreate()");

        // a launcher start while the app already runs must not open a second splash
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN start is dropped. Other intents, such as ones carrying data,
            // still go on when this is not the task root.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash);

        // Lets the window lay out past the screen decorations so the video can cover the whole
        // display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        initialize();
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(Logger.Level.I, "onPause()");
        stopMedia();
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(Logger.Level.I, "onResume()");

        // The preference wins over videoFinished. Once it is stored, every resume takes the logo
        // path.
        if (PrefManager.getBooleanValue("splash_video_played", false)) {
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
        logger.log(Logger.Level.I, "onStop()");
        stopMedia();
    }

    /*
     * Init process FOR CREATE
     * */
    private void initialize() {
        logger.log(Logger.Level.I, "initialize()");

        // init branch
        initBranch();

        // The session result comes back through setLoggedIn, which decides between the animation
        // and the static logo.
        getRequestCanceller().interactor.checkSession();

        playbackPosition = 0;
        playerView = findViewById(R.id.playerView);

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
        logger.log(Logger.Level.I, "initBranch()");

        j.a.a.d_2.g();
        SplashBranchInitListener branchListener = new SplashBranchInitListener(this);
        Uri data = getIntent().getData();

        j.a.a.d_2.i_2 sessionBuilder = new j.a.a.d_2.i_2(this, null);
        sessionBuilder.a_5 = branchListener;
        sessionBuilder.b_3 = data;
        sessionBuilder.a();

        logger.log(Logger.Level.D, "BRANCH SDK, Latest Params: " + j.a.a.d_2.g().h());
    }

    /* ************************************************************************************* *
     * Exo Player
     * ************************************************************************************* */
    private void prepareExoPlayer() {

        logger.log(Logger.Level.I, "prepareExoPlayer()");

        if (!isPreparing) {

            isPreparing = true;

            // A player left over from earlier is reused. After stopMedia it is null, so a new one
            // is built.
            if (player == null) {
                // init exo player
                logger.log(Logger.Level.I, "initExoPlayer()");

                m_2.a bandwidthMeterBuilder = new m_2.a(this);
                m_2 bandwidthMeter = new m_2(bandwidthMeterBuilder.a,
                        bandwidthMeterBuilder.b,
                        bandwidthMeterBuilder.c,
                        bandwidthMeterBuilder.d,
                        false);

                g.k.b.c.a1.b.d_2 trackSelectionFactory = new g.k.b.c.a1.b.d_2();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

                t loadControl = new t();

                player = g.j.a.f.a.N(this, new v(this), trackSelector, loadControl, null, bandwidthMeter);

                playerView.requestFocus();
                playerView.setPlayer(player);
            }

            g.k.b.c.c1.o_2 dataSourceFactory = new g.k.b.c.c1.o_2(this, a0.K(this, SplashActivity.class.getSimpleName()), null);

            String link = selectProperResource();

            Uri videoUri = Uri.parse(link);

            g.k.b.c.u0.e_2 extractorsFactory = new g.k.b.c.u0.e_2();
            r loadErrorHandlingPolicy = new r();

            l_2 source = new g.k.b.c.y0.v(
                    videoUri,
                    dataSourceFactory,
                    extractorsFactory,
                    loadErrorHandlingPolicy,
                    null,
                    1048576,
                    null);
            mediaSource = source;

            source.c(new Handler(), new SplashMediaEventListener(this));

            player.F(mediaSource);

            // Listeners are added once per player. stopMedia nulls them so they are added again on
            // the next player.
            if (videoListener == null) {
                videoListener = new SplashVideoListener(this);
                player.f.add(videoListener);
            }
            if (eventListener == null) {
                eventListener = new SplashPlayerListener(this);
                player.i(eventListener);
            }

            playerView.setVisibility(View.VISIBLE);

            // playbackPosition is 0 on the first prepare, otherwise the value saved by stopMedia.
            player.e(player.l(), playbackPosition);
            player.m(true);

            isPreparing = false;
        }
    }

    private String selectProperResource() {
        logger.log(Logger.Level.I, "selectProperResource()");
        int width = getScreenWidth();
        int height = getScreenHeight();

        logger.log(Logger.Level.W, "width:" + width);
        logger.log(Logger.Level.W, "height:" + height);

        // Long side over short side, so orientation does not matter. 1080x1920 gives 1.78, the
        // 16:9 video; 1080x2340 gives 2.17, the 2:1 video; 800x1280 gives 1.6, the 5:3 video. A
        // zero side gives Infinity (2:1); both zero gives NaN, which fails every test (5:3).
        float ratio = (float) Math.max(width, height) / Math.min(width, height);

        logger.log(Logger.Level.W, "ratio:" + ratio);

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

        logger.log(Logger.Level.D, "mediaPath: " + link);

        return link;

    }
}
