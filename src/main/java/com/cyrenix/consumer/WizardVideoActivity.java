package com.cyrenix.consumer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.base.BaseActivity.ShowToastRunnable;
import app.listeners.WizardVideoMediaListener;
import app.listeners.WizardVideoListener;
import app.listeners.WizardVideoPlayerListener;
import app.listeners.WizardVideoPlayerListener2;
import app.listeners.WizardVideoTouchListener;
import app.listeners.WizardVideoToggleClickListener;
import app.util.Logger;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.utils.BTUtils;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import g.k.b.c.c1.m_2;
import g.k.b.c.c1.r;
import g.k.b.c.d1.a0;
import g.k.b.c.e1.o_2;
import g.k.b.c.i0;
import g.k.b.c.o0;
import g.k.b.c.t;
import g.k.b.c.u0.e_2;
import g.k.b.c.v;
import g.k.b.c.y0.l_2;
import g.k.b.c.y0.s;

/**
 * Plays the tutorial video passed in the intent.
 */
public class WizardVideoActivity extends BTActionActivity {
    
    public PlayerView playerView;
    
    /** The player instance*/
    public o0 player;
    public o_2 componentListener;
    /**MediaSource instance*/
    public s mediaSource;
    /** The event listener for the video player.*/
    public i0.a playbackListener;
    /** Path of the video to play, taken from the intent. */
    public String videoPath;
    /** To start the media from the specified position.*/
    public long resumePosition;
    /** The progress bar component.*/
    public ProgressBar progressBar;
    /** To take the decision that is media is being prepared or not.*/
    public boolean preparing;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_video);
        // Lets the window extend past the screen bounds so the video can fill the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        handleIntent(getIntent());
        initialize();
    }

    /**
     * Handles the Intent parameters. 
     * @param intent the corresponding Intent for this Activity.
     */
    protected void handleIntent(Intent intent) {
        logger.log(Logger.Level.I, "handleIntent()");
        if (intent != null && intent.getExtras() != null) {
            // Without this extra, videoPath stays null and onResume skips playback altogether.
            if (intent.hasExtra("EXTRA_TUTORIAL_SPECIFIC_VIDEO"))
                videoPath = (String) intent.getStringExtra("EXTRA_TUTORIAL_SPECIFIC_VIDEO");
        }
    }
    
    /**
     * Initializes the activity instance.
     */
    protected void initialize() {
        logger.log(Logger.Level.I, "initialize()");
        progressBar = (ProgressBar) findViewById(R.id.progressBarWorking);
        playerView = findViewById(R.id.playerViewDetail);
        if (playerView != null) {
            playerView.setControllerVisibilityListener(new WizardVideoPlayerListener(this));
            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
            playerView.setOnClickListener(new WizardVideoToggleClickListener(this));
            playerView.setOnTouchListener(new WizardVideoTouchListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(Logger.Level.I, "onDestroy()");
        // stopMedia runs from onPause, onStop and onDestroy. After the first call, player is null
        // and later calls do nothing.
        stopMedia();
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
        if (!BTUtils.isNotBlank(videoPath))
            return;
        resumeMedia();
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.log(Logger.Level.I, "onStop()");
        stopMedia();
    }
    
    /**
     * Starts the media from the specified position.
     */
    protected void resumeMedia() {
        logger.log(Logger.Level.I, "resumeMedia()");
        View view = findViewById(R.id.videoLayout);
        view.setBackgroundColor(getConfigInt(R.color.black));
        playerView.setVisibility(View.VISIBLE);
        prepareExoPlayer();
    }
    
    /**
     * Starts preparing the player.
     */
    private void prepareExoPlayer() {
        logger.log(Logger.Level.I, "prepareExoPlayer()");
        // Blocks re-entry while a prepare is running. The flag is cleared only at the end of
        // preparePlayer; the finish() paths leave it set.
        if (preparing)
            return;
        progressBar.setVisibility(View.VISIBLE);
        preparing = true;
        // stopMedia sets player to null, so each resume after a pause builds a new player.
        if (player == null)
            initExoPlayer();
        preparePlayer();
    }

    /**
     * Initializes the player instance.
     */
    protected void initExoPlayer() {
        logger.log(Logger.Level.I, "initExoPlayer()");
        m_2.a bandwidthMeterBuilder = new m_2.a(this);
        m_2 bandwidthMeter = new m_2(bandwidthMeterBuilder.a, bandwidthMeterBuilder.b, bandwidthMeterBuilder.c,
                bandwidthMeterBuilder.d, false);
        g.k.b.c.a1.b.d_2 videoTrackSelectionFactory = new g.k.b.c.a1.b.d_2();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        t loadControl = new t();
        player = g.j.a.f.a.N(this, new v(this), trackSelector, loadControl, null, bandwidthMeter);
        playerView.requestFocus();
        playerView.setPlayer(player);
    }

    /**
     * Prepares the MediaSource and starts playback.
     */
    protected void preparePlayer() {
        g.k.b.c.c1.o_2 mediaDataSourceFactory = new g.k.b.c.c1.o_2(this,
                a0.K(this, WizardVideoActivity.class.getSimpleName()), null);
        // A blank path shows a toast and closes the screen instead of playing.
        if (!BTUtils.isNotBlank(videoPath)) {
            runOnUiThread(new ShowToastRunnable(this, "Format not supported", 1));
            finish();
            return;
        }
        String mediaPath = videoPath;
        logger.log(Logger.Level.D, "mediaPath: " + mediaPath);
        mediaSource = null;
        Uri uri = Uri.parse(mediaPath);

        e_2 mediaExtractorsFactory = new e_2();
        l_2 source = new g.k.b.c.y0.v(uri,
        		mediaDataSourceFactory, mediaExtractorsFactory, new r(), null, 1048576, null);
        mediaSource = source;
        source.c(new Handler(), new WizardVideoMediaListener(this));
        if (uri == null) {
            runOnUiThread(new ShowToastRunnable(this, "Format not supported", 1));
            finish();
            return;
        }
        player.F(mediaSource);
        // Each listener is attached once per player. stopMedia detaches both and sets them to
        // null, so the next player gets new ones.
        if (componentListener == null) {
            componentListener = new WizardVideoListener(this);
            player.f.add(componentListener);
        }
        if (playbackListener == null) {
            playbackListener = new WizardVideoPlayerListener2(this);
            player.O();
            player.c.h.addIfAbsent(new g.k.b.c.o_2.a(playbackListener));
        }
        // Starts from resumePosition, which is 0 on first play and the value saved by stopMedia
        // after a pause.
        player.e(player.l(), resumePosition);
        player.m(true);
        preparing = false;
    }
    
    /**
     * Stops the media and updates the UI components.
     */
    protected void stopMedia() {
        logger.log(Logger.Level.I, "stopMedia()");
        if (player != null) {
            playerView.setUseController(false);
            // The position is read before the player is released, so the next resumeMedia carries
            // on from the same point.
            resumePosition = player.z();
            player.k(playbackListener);
            player.f.remove(componentListener);
            player.M(false);
            player.G();
            // These must be set to null so preparePlayer attaches listeners to the new player.
            componentListener = null;
            playbackListener = null;
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        logger.log(Logger.Level.I, "onBackPressed()");
        super.onBackPressed();
        if (playerView != null)
            playerView.setUseController(false);
    }

	@Override
    public Object getRequestCanceller() {
        return null;
    }
}
