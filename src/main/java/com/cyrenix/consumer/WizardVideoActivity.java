/*
 * Plays one video with ExoPlayer in a full-window layout; the video's path comes from the
 * EXTRA_TUTORIAL_SPECIFIC_VIDEO intent extra. onResume calls resumeMedia, which shows the player
 * view and calls prepareExoPlayer. That method builds a player only when none exists, then
 * preparePlayer builds a progressive media source, attaches the listeners and starts playback at
 * resumePosition. onPause, onStop and onDestroy each call stopMedia, which stores the position,
 * detaches the listeners, then releases and clears the player. The next resume therefore builds a
 * fresh player and continues where playback stopped, and the preparing flag keeps a second prepare
 * from starting while one is running.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.base.ShowToastRunnable;
import app.listeners.WizardVideoMediaListener;
import app.listeners.WizardVideoListener;
import app.listeners.WizardVideoPlayerListener;
import app.listeners.WizardVideoPlayerListener2;
import app.listeners.WizardVideoTouchListener;
import app.listeners.WizardVideoToggleClickListener;
import app.util.Logger;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.utils.BTUtils;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Plays the tutorial video passed in the intent.
 */
public class WizardVideoActivity extends BTActionActivity {
    
    public PlayerView playerView;
    
    /** The player instance*/
    public SimpleExoPlayer player;
    /**
     * Created and added once per player in preparePlayer. stopMedia removes it and sets it to
     * null, so the next player gets a new one.
     */
    public VideoListener componentListener;
    /**MediaSource instance*/
    public MediaSource mediaSource;
    /** The event listener for the video player.*/
    public Player.EventListener playbackListener;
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
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the video
        // can fill the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Reads videoPath here, before the first onResume checks it.
        handleIntent(getIntent());
        initialize();
    }

    /**
     * Handles the Intent parameters. 
     * @param intent the corresponding Intent for this Activity.
     */
    protected void handleIntent(Intent intent) {
        logger.log(Logger.LogLevel.I, "handleIntent()");
        // If the extra is missing, videoPath stays null and onResume returns without building a
        // player.
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("EXTRA_TUTORIAL_SPECIFIC_VIDEO"))
                videoPath = (String) intent.getStringExtra("EXTRA_TUTORIAL_SPECIFIC_VIDEO");
        }
    }
    
    /**
     * Initializes the activity instance.
     */
    protected void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        progressBar = (ProgressBar) findViewById(R.id.progressBarWorking);
        playerView = findViewById(R.id.playerViewDetail);
        // The controller is turned off and is not shown automatically, so the on-screen controls
        // stay hidden unless the click, touch or visibility listeners change that.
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
        logger.log(Logger.LogLevel.I, "onDestroy()");
        stopMedia();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        logger.log(Logger.LogLevel.I, "onPause()");
        stopMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        // A blank path means there is nothing to play, so no player is built and no source is
        // prepared.
        if (!BTUtils.isNotBlank(videoPath))
            return;
        resumeMedia();
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.log(Logger.LogLevel.I, "onStop()");
        stopMedia();
    }
    
    /**
     * Starts the media from the specified position.
     */
    protected void resumeMedia() {
        logger.log(Logger.LogLevel.I, "resumeMedia()");
        View view = findViewById(R.id.videoLayout);
        view.setBackgroundColor(getConfigInt(R.color.black));
        playerView.setVisibility(View.VISIBLE);
        prepareExoPlayer();
    }
    
    /**
     * Starts preparing the player.
     */
    private void prepareExoPlayer() {
        logger.log(Logger.LogLevel.I, "prepareExoPlayer()");
        // Stops a second prepare from starting while one is in progress; preparePlayer clears the
        // flag once it reaches playback.
        if (preparing)
            return;
        progressBar.setVisibility(View.VISIBLE);
        preparing = true;
        // A player is created only when none existed yet or when stopMedia has released the
        // previous one.
        if (player == null)
            initExoPlayer();
        preparePlayer();
    }

    /**
     * Initializes the player instance.
     */
    protected void initExoPlayer() {
        logger.log(Logger.LogLevel.I, "initExoPlayer()");
        // The bandwidth meter is handed to the player. The adaptive selection factory lets the
        // track selector switch between tracks of different bitrates.
        DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new DefaultBandwidthMeter.Builder(this);
        DefaultBandwidthMeter bandwidthMeter = bandwidthMeterBuilder.build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The null argument is the DRM session manager, so no DRM-protected content is handled.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), trackSelector, loadControl, null, bandwidthMeter);
        playerView.requestFocus();
        // Binding the player to the view is what makes frames appear. The view's own listeners
        // were already set in initialize.
        playerView.setPlayer(player);
    }

    /**
     * Prepares the MediaSource and starts playback.
     */
    protected void preparePlayer() {
        // The user agent is built from this class's simple name. The null argument means no
        // transfer listener is attached.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, WizardVideoActivity.class.getSimpleName()), null);
        // On a blank path a toast is posted to the UI thread and the activity finishes without
        // preparing anything.
        if (!BTUtils.isNotBlank(videoPath)) {
            runOnUiThread(new ShowToastRunnable(this, "Format not supported", 1));
            finish();
            return;
        }
        String mediaPath = videoPath;
        logger.log(Logger.LogLevel.D, "mediaPath: " + mediaPath);
        mediaSource = null;
        Uri uri = Uri.parse(mediaPath);

        DefaultExtractorsFactory mediaExtractorsFactory = new DefaultExtractorsFactory();
        // With this setting the source checks whether to keep loading after every 1048576 bytes (1
        // MiB) it reads.
        BaseMediaSource source = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, mediaExtractorsFactory)
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);
        mediaSource = source;
        // Media-source events are delivered through a Handler bound to the thread running this
        // method, which is the UI thread when the call comes from onResume.
        source.addEventListener(new Handler(), new WizardVideoMediaListener(this));
        if (uri == null) {
            runOnUiThread(new ShowToastRunnable(this, "Format not supported", 1));
            finish();
            return;
        }
        player.prepare(mediaSource);
        // Listeners are added only while their fields are null, and stopMedia nulls them on
        // release. Each new player therefore gets exactly one of each.
        if (componentListener == null) {
            componentListener = new WizardVideoListener(this);
            player.addVideoListener(componentListener);
        }
        if (playbackListener == null) {
            playbackListener = new WizardVideoPlayerListener2(this);
            player.addListener(playbackListener);
        }
        // resumePosition is 0 on the first play and the position saved by stopMedia afterwards.
        // For example, stopping at 12500 ms resumes playback at 12500 ms.
        player.seekTo(player.getCurrentWindowIndex(), resumePosition);
        player.setPlayWhenReady(true);
        preparing = false;
    }
    
    /**
     * Stops the media and updates the UI components.
     */
    protected void stopMedia() {
        logger.log(Logger.LogLevel.I, "stopMedia()");
        // The player is set to null at the end, so the repeated calls from onPause, onStop and
        // onDestroy do nothing after the first.
        if (player != null) {
            playerView.setUseController(false);
            // The position is read before release, because a released player can no longer report
            // it.
            resumePosition = player.getCurrentPosition();
            // Listeners are detached before release, so no further callbacks from this player
            // reach the activity.
            player.removeListener(playbackListener);
            player.removeVideoListener(componentListener);
            player.stop(false);
            player.release();
            componentListener = null;
            playbackListener = null;
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        logger.log(Logger.LogLevel.I, "onBackPressed()");
        super.onBackPressed();
        // The null check matches initialize, which also skips the player view when findViewById
        // returns null.
        if (playerView != null)
            playerView.setUseController(false);
    }

	@Override
    public Object getRequestCanceller() {
        return null;
    }
}
