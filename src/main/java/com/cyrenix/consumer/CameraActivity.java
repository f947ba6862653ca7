package com.cyrenix.consumer;

import static app.util.Logger.Level.DEBUG;
import static app.util.Logger.Level.INFO;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyrenix.utils.BTUtils;

import d.e.b.d1;
import d.e.b.g0;
import d.e.b.l2;
import d.e.b.m2;
import d.e.b.n1;
import d.e.b.q1;

import app.base.BaseActivity;
import app.util.PermissionUtils;
import app.listeners.CameraBackClickListener;
import app.listeners.CameraDoneClickListener;
import app.listeners.CameraGalleryClickListener;
import app.listeners.CameraImageCopyTask;
import app.listeners.CameraRetakeClickListener;
import app.listeners.CameraShutterClickListener;
import app.listeners.CameraSurfaceUpdateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Full-screen camera capture. The output target comes from MediaStore.EXTRA_OUTPUT and the lens
 * from EXTRA_CAMERA_FACING. A gallery pick is copied on a background thread.
 */
public class CameraActivity extends BaseActivity {
    private static final String EXTRA_CAMERA_FACING = "EXTRA_CAMERA_FACING";
    private static final int REQUEST_GALLERY_AVATAR = 222;
    private static final int REQUEST_CAMERA_PERMISSIONS = 737;

    public TextureView viewFinder;
    public ImageView previewImageView;
    public ImageButton shutterButton;
    public ImageButton galleryButton;
    public Button retakeButton;
    public Button finishButton;

    public File outputFile;
    public Uri outputUri;
    public g0.c_2 lensFacing = g0.c_2.BACK;

    public Handler backgroundHandler;
    public l2 preview;
    public d1 imageCapture;

    /**
     * No presenter is kept here, so null is returned.
     */
    @Override
    public Object getRequestCanceller() { return null; }

    //--------------------------------------------------------------------------------
    // region Lifecycle
    //--------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);

        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.log(DEBUG, "onDestroy()");

        // quitSafely lets messages already due, such as a pending copy, run before the looper
        // stops; later posts are dropped.
        if (backgroundHandler != null) {
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.log(DEBUG, "onStart()");

        // Permission is asked in onStart. The dialog pauses the activity, so onResume runs again
        // after the answer and startCamera retries.
        if (!hasCameraPermissions()) {
            requestCameraPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(DEBUG, "onResume()");

        // preview is set only after a successful start, so the camera starts once and the start is
        // retried on each resume while permission is missing.
        if (preview == null) {
            startCamera();
        }
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Initialization
    //--------------------------------------------------------------------------------

    private void initialize() {
        logger.log(INFO, "initialize()");

        final Intent intent = getIntent();
        // With no EXTRA_OUTPUT, outputUri stays null and resolveOutputFile falls back to a
        // timestamped file.
        if  (intent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }

        if (intent.hasExtra(EXTRA_CAMERA_FACING)) {
            // An extra that is present but null falls back to BACK. A non-null value must be a
            // g0.c_2, or the cast throws ClassCastException.
            lensFacing = intent.hasExtra(EXTRA_CAMERA_FACING)
                    && intent.getSerializableExtra(EXTRA_CAMERA_FACING) != null
                    ? (g0.c_2) intent.getSerializableExtra(EXTRA_CAMERA_FACING)
                    : g0.c_2.BACK;
        }

        viewFinder = findViewById(R.id.view_finder);
        previewImageView = findViewById(R.id.imageViewPreview);

        initButtons();
    }

    private void initButtons() {
        logger.log(INFO, "initButtons()");

        shutterButton = findViewById(R.id.imageButtonShutter);
        galleryButton = findViewById(R.id.imageButtonGallery);
        retakeButton = findViewById(R.id.buttonRetake);
        finishButton = findViewById(R.id.buttonFinish);

        shutterButton.setOnClickListener(new CameraShutterClickListener(this));
        galleryButton.setOnClickListener(new CameraGalleryClickListener(this));
        retakeButton.setOnClickListener(new CameraRetakeClickListener(this));
        finishButton.setOnClickListener(new CameraDoneClickListener(this));

        findViewById(R.id.imageViewBack).setOnClickListener(new CameraBackClickListener(this));
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Permissions
    //--------------------------------------------------------------------------------

    public final boolean hasCameraPermissions() {
        logger.log(INFO, "hasCameraPermissions()");

        return PermissionUtils.hasPermissions(this, PermissionUtils.CAMERA_STORAGE_PERMISSIONS);
    }

    private void requestCameraPermissions() {
        logger.log(INFO, "requestCameraPermissions()");

        d.k.e.a.o(this, PermissionUtils.CAMERA_STORAGE_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.log(INFO, "onRequestPermissionsResult() requestCode: " + requestCode
                + " permissions: " + Arrays.toString(permissions)
                + " grantResults: "+ Arrays.toString(grantResults));
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS:
                // If any permission in the set is still missing, the activity ends.
                if (!hasCameraPermissions()) {
                    finish();
                    showErrorMessage(R.string.error_permissions_required, 0);
                }
                break;
        }
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Activity results
    //--------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(INFO, "onActivityResult() - requestCode: " + requestCode
                    + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GALLERY_AVATAR:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    refreshOnResume = false;

                    final Uri imageUri = data.getData();
                    showProgressDialog(-1);

                    // The thread is created on the first gallery result and reused for later ones
                    // until onDestroy quits it.
                    if (backgroundHandler == null) {
                        final HandlerThread handlerThread = new HandlerThread("background");
                        handlerThread.start();
                        backgroundHandler = new Handler(handlerThread.getLooper());
                    }

                    backgroundHandler.post(new CameraImageCopyTask(this, imageUri));
                }
                break;
        }
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Camera
    //--------------------------------------------------------------------------------

    private void startCamera() {
        logger.log(INFO, "startCamera()");

        if (hasCameraPermissions()) {
            g0.i();

            final m2 config = configCamera();
            preview = new l2(config);
            preview.o(new CameraSurfaceUpdateListener(this));

            // Uses the same display rotation and lensFacing as the preview config, so preview and
            // capture match.
            final n1.a imageCaptureConfig = new n1.a()
                    .e(d1.k_2.MIN_LATENCY)
                    .g(getWindowManager().getDefaultDisplay().getRotation())
                    .f(lensFacing);

            imageCapture = new d1(imageCaptureConfig.a());

            g0.a(this, preview, imageCapture);
        }
    }

    private m2 configCamera() {
        logger.log(INFO, "configCamera()");

        final m2.a builder = new m2.a();

        // The RATIO_16_9 entry is added only when the output is the avatar path; other targets
        // keep the builder default.
        if (isOutputUriFile()) {
            builder.a.s.put(q1.d_5, d.e.b.e_2.RATIO_16_9);
        }

        final int rotation = getWindowManager().getDefaultDisplay().getRotation();
        builder.a.s.put(q1.e, rotation);
        builder.e(lensFacing);

        return builder.a();
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Output file
    //--------------------------------------------------------------------------------

    File resolveOutputFile() {
        logger.log(INFO, "solveOutputFile()");

        // The directory path is joined with no separator, so it must end with one. Locale.US keeps
        // the digits ASCII. The name follows yyyyMMdd_HHmmss_SSS.jpg, so captures within the same
        // second still get different names.
        return outputUri != null && outputUri.getPath() != null
                ? new File(outputUri.getPath())
                : new File(BTUtils.getStorageDirectoryPath(getApplicationContext())
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS'.jpg'", Locale.US).format(new Date()));
    }

    /**
     * Exact string match on the path; an equivalent path written differently does not count.
     */
    public final boolean isOutputUriFile() {
        return outputUri != null
                && outputUri.getPath() != null
                && outputUri.getPath().equals(getAvatarPath());
    }

    //endregion
}
