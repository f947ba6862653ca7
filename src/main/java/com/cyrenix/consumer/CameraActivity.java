/*
 * A full-screen CameraX capture screen. onStart asks for camera and storage permissions when they
 * are missing. onResume starts the camera while preview is null, binding a Preview and a
 * MIN_LATENCY ImageCapture with the chosen lens to this activity's lifecycle. Shutter, gallery,
 * retake, done and back clicks go to listener objects that get this activity and use its public
 * fields. A gallery image is copied by CameraImageCopyTask on a background HandlerThread that is
 * created when first needed and stopped in onDestroy. The output file comes from
 * MediaStore.EXTRA_OUTPUT when it is given, otherwise a timestamped jpg in the storage directory.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.I;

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

import androidx.core.app.ActivityCompat;

import com.cyrenix.utils.BTUtils;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.CameraX;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.camera.core.ImageCaptureConfig;

import app.base.BaseActivity;
import app.util.Permissions;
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

public class CameraActivity extends BaseActivity {
    /**
     * Intent extra that picks the lens; initialize reads it as a serialized CameraX.LensFacing.
     */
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
    /**
     * Stays BACK unless the intent carries a non-null EXTRA_CAMERA_FACING.
     */
    public CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;

    /**
     * Created on the first successful gallery result and reused for later ones.
     */
    public Handler backgroundHandler;
    public Preview preview;
    public ImageCapture imageCapture;

    /**
     * Returns null; this screen holds no presenter.
     */
    @Override
    public Object getRequestCanceller() { return null; }

    //--------------------------------------------------------------------------------
    // region Lifecycle
    //--------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is drawn full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);

        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.log(D, "onDestroy()");

        if (backgroundHandler != null) {
            // quitSafely lets messages that are already due run before the looper stops, and
            // clearing the field makes a later gallery result build a new thread.
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.log(D, "onStart()");

        // Checked on every start, so permissions revoked while the screen was in the background
        // are requested again.
        if (!hasCameraPermissions()) {
            requestCameraPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(D, "onResume()");

        // startCamera leaves preview null when permissions are missing, so the next onResume, for
        // example after the permission dialog closes, tries again.
        if (preview == null) {
            startCamera();
        }
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Initialization
    //--------------------------------------------------------------------------------

    private void initialize() {
        logger.log(I, "initialize()");

        final Intent intent = getIntent();
        // Uses getIntent() without a null check, so the activity must be started with an intent.
        if  (intent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }

        if (intent.hasExtra(EXTRA_CAMERA_FACING)) {
            // An extra that is present but null falls back to BACK. A non-null value must be a
            // CameraX.LensFacing, or the cast throws ClassCastException.
            lensFacing = intent.hasExtra(EXTRA_CAMERA_FACING)
                    && intent.getSerializableExtra(EXTRA_CAMERA_FACING) != null
                    ? (CameraX.LensFacing) intent.getSerializableExtra(EXTRA_CAMERA_FACING)
                    : CameraX.LensFacing.BACK;
        }

        viewFinder = findViewById(R.id.view_finder);
        previewImageView = findViewById(R.id.imageViewPreview);

        initButtons();
    }

    private void initButtons() {
        logger.log(I, "initButtons()");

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
        logger.log(I, "hasCameraPermissions()");

        return Permissions.hasPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS);
    }

    private void requestCameraPermissions() {
        logger.log(I, "requestCameraPermissions()");

        ActivityCompat.requestPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.log(I, "onRequestPermissionsResult() requestCode: " + requestCode
                + " permissions: " + Arrays.toString(permissions)
                + " grantResults: "+ Arrays.toString(grantResults));
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS:
                // When any required permission is still missing after the dialog, the screen
                // finishes and shows an error.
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
        logger.log(I, "onActivityResult() - requestCode: " + requestCode
                    + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GALLERY_AVATAR:
                // Only a result that is OK and carries a data Uri goes on to the copy; a cancel or
                // an empty result is ignored.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    refreshOnResume = false;

                    final Uri imageUri = data.getData();
                    showProgressDialog(-1);

                    if (backgroundHandler == null) {
                        final HandlerThread handlerThread = new HandlerThread("background");
                        handlerThread.start();
                        backgroundHandler = new Handler(handlerThread.getLooper());
                    }

                    // The copy runs on the background looper, off the main thread; the progress
                    // dialog shown above is not hidden in this method.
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
        logger.log(I, "startCamera()");

        if (hasCameraPermissions()) {
            // Unbinds every bound use case first, so only this Preview and ImageCapture stay bound
            // to the lifecycle.
            CameraX.unbindAll();

            final PreviewConfig config = configCamera();
            preview = new Preview(config);
            preview.setOnPreviewOutputUpdateListener(new CameraSurfaceUpdateListener(this));

            // Capture rotation is taken from the display rotation at the moment the camera starts.
            final ImageCaptureConfig.Builder imageCaptureConfig = new ImageCaptureConfig.Builder()
                    .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                    .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                    .setLensFacing(lensFacing);

            imageCapture = new ImageCapture(imageCaptureConfig.build());

            CameraX.bindToLifecycle(this, preview, imageCapture);
        }
    }

    private PreviewConfig configCamera() {
        logger.log(I, "configCamera()");

        final PreviewConfig.Builder builder = new PreviewConfig.Builder();

        // A 16:9 target ratio is requested only when the output path equals the avatar path;
        // otherwise the builder keeps its default.
        if (isOutputUriFile()) {
            builder.setTargetAspectRatio(AspectRatio.RATIO_16_9);
        }

        final int rotation = getWindowManager().getDefaultDisplay().getRotation();
        builder.setTargetRotation(rotation);
        builder.setLensFacing(lensFacing);

        return builder.build();
    }

    //endregion

    //--------------------------------------------------------------------------------
    // region Output file
    //--------------------------------------------------------------------------------

    File resolveOutputFile() {
        logger.log(I, "solveOutputFile()");

        // With no usable outputUri path, the name is built from pattern yyyyMMdd_HHmmss_SSS plus a
        // quoted ".jpg" literal, and it is appended to the storage path with no separator added.
        // Locale.US keeps the digits ASCII.
        return outputUri != null && outputUri.getPath() != null
                ? new File(outputUri.getPath())
                : new File(BTUtils.getStorageDirectoryPath(getApplicationContext())
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS'.jpg'", Locale.US).format(new Date()));
    }

    /**
     * resolveOutputFile() is package-private, so this public static wrapper lets code in other
     * packages, such as the listeners in app.listeners, call it.
     */
    public static File resolveOutputFile(CameraActivity activity) {
        return activity.resolveOutputFile();
    }

    public final boolean isOutputUriFile() {
        // True only when the output Uri's path is exactly the avatar path; it decides the preview
        // aspect ratio in configCamera.
        return outputUri != null
                && outputUri.getPath() != null
                && outputUri.getPath().equals(getAvatarPath());
    }

    //endregion
}
