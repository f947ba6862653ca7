/*
 * Runs a receipt-scanning screen for one promotion. It reads the promotion id and name from the
 * launching intent, gets camera and storage permissions, binds a CameraX preview and a
 * still-capture use case to the activity lifecycle, and wires the shutter, cancel and finish
 * buttons to separate listener classes. Results come back through the ReceiptScanView callbacks:
 * onScanAccepted passes the uploaded image URL and the decoded codes to the presenter,
 * onScanRequested returns promotion data to the caller, and showNotice and showError turn error
 * codes into configurable dialogs. The views, the processing dialog, attemptCount and pendingIndex
 * are shared between these callbacks and the static helpers that the listeners call with the
 * activity.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.cyrenix.network.models.ScanReceiptRequest;
import com.cyrenix.utils.BTUtils;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.CameraX;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.FlashMode;

import app.base.BaseActivity;
import app.base.ProcessingReceiptDialog;
import app.listeners.RewardsScanCancelClickListener;
import app.listeners.RewardsScanReceiptClickListener;
import app.listeners.RewardsScanTakePictureClickListener;
import app.listeners.ScanReceiptSurfaceListener;
import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.survey.model.IndexedLabel;
import app.receipt.scan.ReceiptScanPresenter;
import app.receipt.scan.ReceiptScanView;
import app.location.EventsManager;
import app.util.Logger;
import app.util.Logger.LogLevel;
import app.util.Permissions;
import app.util.ThrottledClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class RewardsScanReceiptActivity extends BaseActivity implements ReceiptScanView {
    /**
     * Static, so every instance of this activity in the process shares it. The shown code only
     * writes -1 to it, in resetScanScreen.
     */
    public static int pendingIndex = -1;
    /**
     * Created empty in initialize. onScanAccepted reads each entry's index and label to pick the
     * QR code and barcode values.
     */
    public ArrayList<IndexedLabel> scannedCodes;
    /**
     * Stays 0 when the launching intent has no promotion id. It is forwarded both to
     * recordScanEvent and to the manual upload screen.
     */
    public long promotionId;
    public String promotionName;
    /**
     * Set from getDataDirectory in onCreate and again in initialize. receiptUri builds the
     * receipt.jpg path under it.
     */
    public String receiptDirectory;
    /**
     * Created in initialize, so onPause, onResume and every result callback can dereference it
     * after onCreate.
     */
    public ProcessingReceiptDialog processingDialog;
    public boolean isProcessing = false;
    /**
     * isAttemptsFinished compares this against 2. The having-trouble prompt's go-back button
     * resets it to 0.
     */
    public int attemptCount = 0;

    /**
     * Created lazily by getBackgroundHandler. onDestroy quits its looper and clears it.
     */
    public Handler backgroundHandler;
    public TextureView cameraView;
    public ImageView previewImage;
    public ImageButton shutterButton;
    public Button cancelButton;
    public Button finishButton;
    public ConstraintLayout messageBox;
    public TextView messageText;
    /**
     * A string resource id, not text. controlButtons and resetScanScreen both apply it to the
     * cancel button.
     */
    public int cancelLabelRes;
    /**
     * When true, onResume shows the processing dialog. It is cleared when the dialog is shown and
     * whenever a result or error callback dismisses it.
     */
    public boolean processingDialogPending = false;
    /**
     * Created on first use by getRequestCanceller and reused for the rest of the activity's life.
     */
    public ReceiptScanPresenter receiptProcessor;
    /**
     * Holds the CameraX Preview use case. setPreviewCamera must create it before setImageCapture
     * binds it.
     */
    public Preview cameraProvider;

    /**
     * Holds the ImageCapture use case that is bound together with cameraProvider.
     */
    public ImageCapture cameraPreview;
    public boolean cameraStarted = false;
    public boolean textFound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_scan_receipt);

        // Must be set before anything calls receiptUri, which resolves receipt.jpg against this
        // directory.
        receiptDirectory = this.getDataDirectory();

        // If the promotion id is missing, handleIntent calls finish. That only requests the close,
        // so onCreate still goes on to build the views and the camera.
        handleIntent(this.getIntent());
        // initialize must run before controlButtons and before any callback, because it finds the
        // views and creates the dialog and list they use.
        initialize();

        // Either binds the camera now or asks for permissions. In the second case the camera
        // starts later, from onRequestPermissionsResult.
        checkCamera();
        controlButtons();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.log(LogLevel.I, "onStart()");
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(LogLevel.I, "onPause()");

        // Only a dialog that is currently added is dismissed. processingDialogPending is left as
        // it is.
        if (processingDialog.isAdded()) {
            processingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(LogLevel.I, "onDestroy()");
        // Releases every CameraX use case bound to this lifecycle before the background thread is
        // stopped.
        CameraX.unbindAll();
        if (backgroundHandler != null) {
            // quitSafely lets messages that are already due run before the looper stops. Clearing
            // the field makes a later getBackgroundHandler call start a fresh thread.
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(LogLevel.I, "onResume()");
        // Both checks are needed: the flag must be set and the dialog must not already be added.
        // The flag is then cleared so a later resume does not show the dialog twice.
        if (processingDialogPending && !processingDialog.isAdded()) {
            processingDialog.show(getSupportFragmentManager(), "processingReceiptDialog");
            processingDialogPending = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.log(LogLevel.I, "onRequestPermissionsResult() requestCode: "+requestCode+" permissions: "+ Arrays.toString(permissions)+ " grantResults: "+ Arrays.toString(grantResults));

        switch (requestCode) {
            // camera permission request
            case 737:
                // Re-checks through hasCameraPermissions rather than reading grantResults, so
                // every permission in the set must be granted. If any is refused, a toast appears
                // and the screen closes.
                if (!hasCameraPermissions()) {
                    Toast.makeText(this, R.string.error_permissions_required, Toast.LENGTH_SHORT).show();
                    this.finish();
                } else {
                    startCamera();
                }
                break;

            default:
                break;
        }
    }

    private void handleIntent(Intent intent) {
        logger.log(LogLevel.I, "handleIntent()");
        Bundle bundle = intent.getExtras();
        // Both a null extras bundle and a bundle without the key lead to the error branch.
        if (bundle != null && bundle.containsKey("EXTRA_PROMOTION_ID")) {
            this.promotionId = bundle.getLong("EXTRA_PROMOTION_ID");
            logger.log(LogLevel.I, "promotionId: "+promotionId);
        } else {
            logger.log(LogLevel.E,"No promotion id.");
            this.finish();
        }
        // The name is optional. If it is absent it stays null, and every later use of it is
        // guarded by BTUtils.isNotBlank.
        if (intent.hasExtra("EXTRA_PROMOTION_NAME")) {
            promotionName = intent.getStringExtra("EXTRA_PROMOTION_NAME");
        }
        logger.log(LogLevel.D, "promotionName: "+promotionName);
    }

    private void initialize() {
        logger.log(LogLevel.I, "initialize()");
        this.receiptDirectory = this.getDataDirectory();
        this.cancelLabelRes = R.string.button_cancel;
        this.scannedCodes = new ArrayList<>();
        // The dialog is only constructed here. It is shown through the fragment manager in
        // onResume.
        this.processingDialog = new ProcessingReceiptDialog(this);

        this.cameraView = findViewById(R.id.cameraTicketView);
        this.previewImage=findViewById(R.id.previewCameraTicketView);
        // The still preview starts hidden so that only the live camera view is visible.
        // resetScanScreen restores this state.
        this.previewImage.setVisibility(View.GONE);
        this.messageBox = findViewById(R.id.messageBox);
        this.messageText = findViewById(R.id.messageText);
    }

    /**
     * This and the other static getPresenterFor accessors all return the same activity logger. The
     * anonymous dialog listeners below use them to log their close events.
     */
    public static Logger getPresenterForSetup(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    private void checkCamera() {
        logger.log(LogLevel.I, "checkCamera()");
        if (hasCameraPermissions()) {
            startCamera();
        } else {
            requestCameraPermissions();
        }
    }

    public final boolean hasCameraPermissions() {
        logger.log(LogLevel.I, "hasCameraPermissions()");
        // Checks the whole CAMERA_STORAGE_PERMISSIONS set, the same set requestCameraPermissions
        // asks for, so the check and the request stay in step.
        return Permissions.hasPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS);
    }

    public static Logger getPresenterForCamera(RewardsScanReceiptActivity activity) { return activity.logger; }

    public final void startCamera() {
        logger.log(LogLevel.I, "startCamera()");
        // Unbinds any earlier use cases first. Otherwise a second call, for example after a
        // permission grant, would leave the previous preview and capture bound next to the new
        // ones.
        CameraX.unbindAll();
        setupCameraX();
    }

    private void setupCameraX(){
        logger.log(LogLevel.I, "setupCameraX()");
        // The order matters: setImageCapture binds cameraProvider, so the Preview has to exist
        // before it runs.
        setPreviewCamera();
        setImageCapture();
    }

    private void setPreviewCamera(){
        logger.log(LogLevel.I, "setPreviewCamera()");
        PreviewConfig.Builder builderImage = new PreviewConfig.Builder();
        builderImage.setLensFacing(CameraX.LensFacing.BACK);
        PreviewConfig mImageCaptureConfig = builderImage.build();


        try{
            Thread.sleep(1000);
            this.cameraProvider = new Preview(mImageCaptureConfig);
            // Preview frames are delivered to ScanReceiptSurfaceListener, which receives this
            // activity so it can reach the views.
            cameraProvider.setOnPreviewOutputUpdateListener(new ScanReceiptSurfaceListener(this));
        }catch(InterruptedException e){
            logger.log(LogLevel.E,"InterruptedException: "+e.getMessage());
        }
    }

    private void setImageCapture(){
        logger.log(LogLevel.I, "setImageCapture()");

        ImageCaptureConfig.Builder config = new ImageCaptureConfig.Builder();
        // MIN_LATENCY makes CameraX favour capture speed over image quality.
        config.setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY);
        // The rotation is read once, at setup. It reflects the display orientation at the moment
        // startCamera runs.
        config.setTargetRotation(getWindowManager().getDefaultDisplay().getRotation());
        config.setLensFacing(CameraX.LensFacing.BACK);

        config.setFlashMode(FlashMode.OFF);

        ImageCaptureConfig frames = config.build();
        this.cameraPreview = new ImageCapture(frames);
        // Binds both use cases to this activity's lifecycle, so CameraX opens and closes the back
        // camera as the activity starts and stops.
        CameraX.bindToLifecycle(this, cameraPreview, cameraProvider);
    }

    public final Handler getBackgroundHandler() {
        logger.log(LogLevel.I, "getBackgroundHandler()");
        // The thread is created once and cached. Repeated calls return the same handler until
        // onDestroy clears it.
        if(backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("scanReceiptBackground");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public final Handler getUiHandler() {
        // Builds a new main-thread handler on every call; nothing is cached.
        return new Handler(Looper.getMainLooper());
    }

    private void requestCameraPermissions() {
        logger.log(LogLevel.I, "requestCameraPermissions() verifying permissions.");
        // Request code 737 must match the case in onRequestPermissionsResult, or the camera never
        // starts after the grant.
        ActivityCompat.requestPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS, 737);
    }

    private void controlButtons() {
        logger.log(LogLevel.I, "controlButtons()");
        shutterButton=findViewById(R.id.buttonTicketViewShutter);
        shutterButton.setEnabled(true);
        // Buttons throughout this screen follow the same rule: alpha 1 when enabled and 0.5 when
        // disabled, with the alpha derived right after the enabled state is set.
        shutterButton.setAlpha(shutterButton.isEnabled() ? 1f : .5f);
        shutterButton.setOnClickListener(new RewardsScanTakePictureClickListener(this));

        cancelButton=findViewById(R.id.buttonTicketCancel);
        cancelButton.setEnabled(true);
        cancelButton.setText(cancelLabelRes);
        cancelButton.setOnClickListener(new RewardsScanCancelClickListener(this));

        finishButton=findViewById(R.id.buttonTicketFinish);
        finishButton.setVisibility(View.VISIBLE);
        // The finish button is visible from the start but disabled. resetScanScreen and showError
        // put it back into this state.
        finishButton.setEnabled(false);
        finishButton.setAlpha(finishButton.isEnabled() ? 1f : .5f);
        finishButton.setOnClickListener(new RewardsScanReceiptClickListener(this));
    }

    public static void cancelScan(RewardsScanReceiptActivity obj) {
        // Sets RESULT_OK with no result intent. It does not finish the activity itself.
        obj.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onScanAccepted(String imageURL) {
        logger.log(LogLevel.I, "onReceiptUploadSuccess() imageURL: "+imageURL);
        // Empty strings are sent when scannedCodes has no entry for that index.
        String qrCode = "";
        String barCode = "";
        // index 0 holds a URL (QR code), index 1 holds text (barcode)
        for(IndexedLabel indexedlabel: scannedCodes){
            // If several entries share an index, later ones overwrite earlier ones, so the last
            // match wins. Entries with any other index are ignored.
            if (indexedlabel.index == 0) qrCode = indexedlabel.label;
            if (indexedlabel.index == 1) barCode = indexedlabel.label;
        }
        logger.log(LogLevel.D,"onReceiptUploadSuccess() - imageURL - " + imageURL);
        logger.log(LogLevel.D,"onReceiptUploadSuccess() - qrCode - " + qrCode);
        logger.log(LogLevel.D,"onReceiptUploadSuccess() - barCode - " + barCode);
        // Goes through the lazily created presenter. promotionId is sent as 0 when the launching
        // intent lacked one.
        getRequestCanceller().uploader.recordScanEvent(imageURL, qrCode, barCode, promotionId);
    }

    @Override
    public void onScanRequested(ScanReceiptRequest scanReceiptRequest) {
        logger.log(LogLevel.I, "onReceiptScanSuccess() scanReceiptRequest: "+scanReceiptRequest);
        // The flag is cleared before dismissing, so a later onResume does not show the dialog
        // again.
        processingDialogPending = false;
        processingDialog.dismiss();

        logScanReceiptSuccess();
        // Removes the local receipt.jpg once the server has returned a scan result.
        deleteOldImage(receiptUri());

        // Returns the promotions, the completion flag and the whole request to the calling
        // activity with RESULT_OK before closing.
        Intent result = new Intent();
        result.putExtra("EXTRA_PROMOTIONS", scanReceiptRequest.getPromotions());
        result.putExtra("EXTRA_SELECTED_PROMOTION_COMPLETE", scanReceiptRequest.isPromotionCompleted());
        result.putExtra("EXTRA_SCAN_RECEIPT_REQUEST", scanReceiptRequest);
        setResult(Activity.RESULT_OK, result);
        RewardsScanReceiptActivity.this.finish();
    }

    public static Logger getPresenterForResult(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    private void logScanReceiptSuccess() {
        logger.log(LogLevel.I, "logScanReceiptSuccess()");
        Bundle eventBundle = new Bundle();
        if (BTUtils.isNotBlank(promotionName)) {
            eventBundle.putString("campaign", promotionName);
        }
        EventsManager.logEventWithBundle("bigrewards_scan_receipt_success", eventBundle);
    }

    private void deleteOldImage(Uri lastImageURI) {
        BTUtils.logger.log(LogLevel.I, "deleteOldImage()");
        // receiptUri always builds a file URI, so getPath is non-null for it. A null URI or a
        // missing file is skipped, and the delete result is only logged.
        if(lastImageURI!=null && new File(Objects.requireNonNull(lastImageURI.getPath())).exists()){
            boolean deleteOldImage = new File(Objects.requireNonNull(lastImageURI.getPath())).delete();
            BTUtils.logger.log(LogLevel.W, "File successfully deleted? " + deleteOldImage);
        }
    }

    public static Logger getPresenterForError(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    @Override
    public void showNotice(String errorCode) {
        logger.log(LogLevel.E, "onReceiptScanError() errorCode: "+errorCode);
        // Every error path first clears the pending flag and dismisses the processing dialog, so
        // no spinner is left on screen.
        processingDialogPending = false;
        processingDialog.dismiss();

        switch (errorCode) {
            // fail silently because the user intentionally cancels the request
            case "ERROR_REQUEST_CANCELLED":
                break;
            case "ERROR_MAINTENANCE":
                openMaintenanceScreen();
                break;
            default:
                // Example: with attemptCount 2 the having-trouble prompt appears; with
                // attemptCount 1 the code goes to displayErrorScreen. A code that matches none of
                // displayErrorScreen's cases shows no dialog.
                if (isAttemptsFinished()) {
                    showHavingTroublePrompt();
                } else {
                    displayErrorScreen(errorCode);
                }
        }
    }

    @Override
    public void showError(String errorCode) {
        logger.log(LogLevel.I, "onReceiptUploadError(): errorCode: "+errorCode);

        processingDialogPending = false;
        processingDialog.dismiss();
        // Puts the controls back into capture mode before any dialog appears: shutter enabled,
        // finish disabled, message box hidden.
        shutterButton.setEnabled(true);
        shutterButton.setAlpha(shutterButton.isEnabled() ? 1f : .5f);
        finishButton.setEnabled(false);
        finishButton.setAlpha(finishButton.isEnabled() ? 1f : .5f);
        messageBox.setVisibility(View.GONE);

        switch (errorCode) {
            // fail silently because the user intentionally cancels the request
            case "ERROR_REQUEST_CANCELLED":
                break;
            case "ERROR_MAINTENANCE":
                openMaintenanceScreen();
                break;
            default:
                // Every code other than cancelled or maintenance is mapped to
                // RECEIPT_COULD_NOT_BE_PROCESSED, so the generic processing dialog appears.
                // attemptCount is not checked on this path.
                displayErrorScreen("RECEIPT_COULD_NOT_BE_PROCESSED");
        }
    }

    public static Logger getPresenterForRequestSender(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    public final void displayErrorScreen(String errorCode) {
        logger.log(LogLevel.I, "displayErrorScreen() errorCode: "+errorCode);
        // Codes fall into three dialog groups: duplicate, processing failure and no matching
        // promotion. Any other code shows nothing.
        switch (errorCode) {
            case "RECEIPT_DUPLICATE":
                logger.log(LogLevel.I, "Processing receipt error - errorCode: "+errorCode);
                DefaultRecordAdapter duplicateDialogConfig = new DefaultRecordAdapter();
                duplicateDialogConfig.showBack = true;
                duplicateDialogConfig.cancelable = true;
                duplicateDialogConfig.titleResId = R.string.promotion_receipt_error_duplicated_title;
                duplicateDialogConfig.messageResId = R.string.promotion_receipt_error_duplicated_message;
                duplicateDialogConfig.imageResId = R.drawable.img_receipt_duplicate;
                duplicateDialogConfig.positiveResId = R.string.button_scan_another;
                // ThrottledClickListener routes taps to onSingleClick. The tap is logged with the
                // button's label text before the screen is reset.
                duplicateDialogConfig.positiveListener = new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        logReceiptProcessingError(RewardsScanReceiptActivity.this, getString(R.string.button_scan_another));
                        resetScanScreen(RewardsScanReceiptActivity.this);
                    }
                };
                // Closing the dialog without a button also resets the scan screen, so the user
                // always ends up back in capture mode.
                duplicateDialogConfig.onClosedListener = new ConfigurableDialog.OnClosedListener() {
                    @Override
                    public void onClosed() {
                        getPresenterForDuplicate(RewardsScanReceiptActivity.this).log(LogLevel.I, "onClosed() ERROR_RECEIPT_DUPLICATE");
                        resetScanScreen(RewardsScanReceiptActivity.this);
                    }
                };
                showPrompt(new ConfigurableDialog(duplicateDialogConfig));
                break;
            case "INVALID_PROMOTION_ID":
            case "RECEIPT_COULD_NOT_BE_PROCESSED":
            case "INVALID_FORMAT":
            case "INVALID_QRCODE":
            case "INVALID_BARCODE":
            case "NO_TC_CODE_RECEIPT":
                logger.log(LogLevel.I, "Processing receipt error - errorCode: "+errorCode);
                DefaultRecordAdapter uploadErrorDialogConfig = new DefaultRecordAdapter();
                uploadErrorDialogConfig.showBack = true;
                uploadErrorDialogConfig.cancelable = true;
                uploadErrorDialogConfig.titleResId = R.string.promotion_receipt_error_processing;
                uploadErrorDialogConfig.imageResId = R.drawable.img_receipt_duplicate;
                uploadErrorDialogConfig.positiveResId = R.string.button_try_again;
                uploadErrorDialogConfig.positiveListener = new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        logReceiptProcessingError(RewardsScanReceiptActivity.this, getString(R.string.button_try_again));
                        resetScanScreen(RewardsScanReceiptActivity.this);
                    }
                };
                uploadErrorDialogConfig.negativeResId = R.string.button_send_manually;
                uploadErrorDialogConfig.negativeListener = new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Leaves this screen: launchManualUpload starts the manual upload activity
                        // and finishes this one.
                        launchManualUpload(RewardsScanReceiptActivity.this);
                    }
                };
                uploadErrorDialogConfig.onClosedListener = new ConfigurableDialog.OnClosedListener() {
                    @Override
                    public void onClosed() {
                        getPresenterForDismiss(RewardsScanReceiptActivity.this).log(LogLevel.I, "onClosed() INVALID_FORMAT");
                        resetScanScreen(RewardsScanReceiptActivity.this);
                    }
                };
                showPrompt(new ConfigurableDialog(uploadErrorDialogConfig));
                break;
            case "NO_PROMOTION_RETAILER":
            case "NO_RETAILER":
            case "NO_MATCH_PROMOTION":
            case "NO_PROMOTION":
                logger.log(LogLevel.I, "Processing receipt error - errorCode: "+errorCode);
                DefaultRecordAdapter dialogConfig = new DefaultRecordAdapter();
                dialogConfig.showBack = true;
                dialogConfig.cancelable = true;
                dialogConfig.titleResId = R.string.promotion_receipt_error_no_match;
                dialogConfig.imageResId = R.drawable.img_receipt_error;
                dialogConfig.positiveResId = R.string.button_try_another;
                dialogConfig.positiveListener = new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        logReceiptProcessingError(RewardsScanReceiptActivity.this, getString(R.string.button_try_another));
                        resetScanScreen(RewardsScanReceiptActivity.this);
                    }
                };

                dialogConfig.negativeResId = R.string.button_go_to_promotions;
                dialogConfig.negativeListener = new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // This activity is not finished here. Whether it leaves the back stack
                        // depends on the clear-top flag set in launchRewardsActivity.
                        launchRewardsActivity(RewardsScanReceiptActivity.this);
                    }
                };
                dialogConfig.onClosedListener = new ConfigurableDialog.OnClosedListener() {
                    @Override
                    public void onClosed() {
                        getPresenterForNoPromotion(RewardsScanReceiptActivity.this).log(LogLevel.I, "onClosed() ERROR_RECEIPT_NO_PROMOTION");
                        resetScanScreen(RewardsScanReceiptActivity.this);
                    }
                };
                showPrompt(new ConfigurableDialog(dialogConfig));
                break;
        }
    }

    public static Logger getPresenterForDismiss(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    public static Logger getPresenterForDuplicate(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    public static Logger getPresenterForNoPromotion(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    public final void showHavingTroublePrompt() {
        logger.log(LogLevel.I, "showHavingTroublePrompt()");
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        // Unlike the error dialogs, this prompt hides the back control but remains cancelable.
        config.showBack = false;
        config.cancelable = true;
        config.titleResId = R.string.scan_receipt_having_trouble_title;
        config.messageResId = R.string.scan_receipt_having_trouble_message;
        config.imageResId = R.drawable.img_receipt;
        config.positiveResId = R.string.button_choose_photos;
        config.positiveListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The manual-start event is logged before launchManualUpload, because that call
                // finishes this activity.
                logManualProcessStart(RewardsScanReceiptActivity.this);
                launchManualUpload(RewardsScanReceiptActivity.this);
            }
        };
        config.negativeResId = R.string.button_go_back;
        config.negativeListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                RewardsScanReceiptActivity activity = RewardsScanReceiptActivity.this;
                // Resetting the count means the next error shows the normal error dialog again,
                // until isAttemptsFinished becomes true once more.
                activity.attemptCount = 0;
                resetScanScreen(activity);
            }
        };
        config.onClosedListener = new ConfigurableDialog.OnClosedListener() {
            @Override
            public void onClosed() {
                getPresenterForTrouble(RewardsScanReceiptActivity.this).log(LogLevel.I, "onClosed() INVALID_FORMAT");
                resetScanScreen(RewardsScanReceiptActivity.this);
            }
        };
        showPrompt(new ConfigurableDialog(config));
        // Records that the having-trouble view was displayed, separately from the button events.
        EventsManager.logState("bigrewards_trouble_view");
    }

    public final boolean isAttemptsFinished() {
        logger.log(LogLevel.I, "isAttemptsFinished()");
        // True from the second attempt on, for example 2 or 3. It is false for 0 and 1.
        return attemptCount >= 2;
    }

    public static void resetScanScreen(RewardsScanReceiptActivity activity) {
        // Returns the screen to live capture: hides the still preview, shows the camera view,
        // enables the shutter, disables finish, restores the cancel label and clears pendingIndex.
        // attemptCount and scannedCodes are left unchanged.
        activity.previewImage.setVisibility(View.GONE);
        activity.cameraView.setVisibility(View.VISIBLE);
        activity.finishButton.setEnabled(false);
        activity.finishButton.setAlpha(activity.finishButton.isEnabled() ? 1f : .5f);
        activity.shutterButton.setEnabled(true);
        activity.shutterButton.setAlpha(activity.shutterButton.isEnabled() ? 1f : .5f);
        activity.messageBox.setVisibility(View.GONE);
        activity.cancelButton.setText(activity.cancelLabelRes);
        // Dropping the bitmap reference means the hidden preview no longer holds the previous
        // image.
        activity.previewImage.setImageBitmap(null);
        pendingIndex = -1;
    }

    public static void logProcessingReceiptFinish(RewardsScanReceiptActivity activity) {
        activity.logger.log(LogLevel.I, "logProcessingReceiptFinish()");
        Bundle eventBundle = new Bundle();
        // As in the other event helpers, the campaign parameter is added only when promotionName
        // is not blank.
        if (BTUtils.isNotBlank(activity.promotionName)) {
            eventBundle.putString("campaign", activity.promotionName);
        }
        EventsManager.logEventWithBundle("bigrewards_processing_receipt_finish", eventBundle);
    }

    public static void logManualProcessStart(RewardsScanReceiptActivity activity) {
        activity.logger.log(LogLevel.I, "logManualProcessStart()");
        Bundle eventBundle = new Bundle();
        if (BTUtils.isNotBlank(activity.promotionName)) {
            eventBundle.putString("campaign", activity.promotionName);
        }
        EventsManager.logEventWithBundle("bigrewards_manual_process_start", eventBundle);
    }

    public static void logReceiptProcessingError(RewardsScanReceiptActivity activity, String errorAction) {
        activity.logger.log(LogLevel.I, "logReceiptProcessingError() action: "+errorAction);
        Bundle eventBundle = new Bundle();
        // error_id is always the fixed value 422, whatever the code that triggered the dialog.
        // Only error_action changes between calls.
        eventBundle.putInt("error_id", 422);
        eventBundle.putString("error_action", errorAction);
        if (BTUtils.isNotBlank(activity.promotionName)) {
            eventBundle.putString("campaign", activity.promotionName);
        }
        EventsManager.logEventWithBundle("bigrewards_receipt_processing_error", eventBundle);
    }

    public static void launchRewardsActivity(RewardsScanReceiptActivity activity) {
        activity.logger.log(LogLevel.I, "launchRewardsActivity()");
        Intent intent = new Intent(activity, RewardsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP will clear any activity above RewardsActivity on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    // REQUEST USERS TO CHOOSE A PICTURE FOR MANUAL UPLOAD
    public static void launchManualUpload(RewardsScanReceiptActivity activity) {
        activity.logger.log(LogLevel.I, "launchManualUpload()");
        // Passes the same extra keys that handleIntent reads, so the manual upload screen receives
        // the same promotion id and name.
        Intent intent = new Intent(activity, RewardsManualUploadActivity.class);
        intent.putExtra("EXTRA_PROMOTION_ID", activity.promotionId);
        if (BTUtils.isNotBlank(activity.promotionName)) {
            intent.putExtra("EXTRA_PROMOTION_NAME", activity.promotionName);
        }
        activity.startActivity(intent);
        // Finishing here means the back button from manual upload does not return to the scanner.
        activity.finish();
    }

    public static Logger getPresenterForTrouble(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }

    public final Uri receiptUri() {
        logger.log(LogLevel.I, "receiptUri()");
        // Every call yields the same receipt.jpg path under receiptDirectory.
        return Uri.fromFile(new File(receiptDirectory, "receipt.jpg"));
    }

    @Override
    public ReceiptScanPresenter getRequestCanceller() {
        // Created once, on the first call, with this activity as its view. Later calls, including
        // the one in onScanAccepted, reuse that instance.
        if (receiptProcessor == null) {
            receiptProcessor = new ReceiptScanPresenter(this);
        }
        return receiptProcessor;
    }

    public static Logger getPresenterForRewards(RewardsScanReceiptActivity activity) {
        return activity.logger;
    }
}
