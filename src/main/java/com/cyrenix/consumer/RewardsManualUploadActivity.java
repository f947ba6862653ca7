/*
 * Runs a screen where the user fills up to four photo frames with receipt images for one
 * promotion, then reports how the upload went. A picked image travels from openGallery through
 * onActivityResult, where its MD5 is checked against selectedFiles, and is then handed to
 * ImageCopyTask on a lazily started background thread. selectedFiles is the shared state: its
 * insertion order decides which frame shows which file, and updatePhotoFrames redraws every frame
 * from it. onError and onEmpty receive the upload outcome and show either an error dialog or a
 * success dialog that returns to RewardsActivity.
 */
package com.cyrenix.consumer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.listeners.ReceiptSubmitClickListener;
import app.listeners.RewardsManualUploadBackListener;
import app.listeners.RewardsPhotoFrameClickListener;
import app.listeners.RewardsPhotoRemovalClickListener;
import app.listeners.RewardsPhotoRotateClickListener;
import app.listeners.ImageCopyTask;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.sync.feed.ErrorListener;
import app.sync.feed.SyncPresenter;
import app.location.EventsManager;
import app.util.EventReceiver;
import app.util.Logger;
import app.util.Permissions;
import app.util.ThrottledClickListener;

import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Lets the user pick receipt photos and send them for a promotion.
 */

public class RewardsManualUploadActivity extends BaseActivity implements ErrorListener {
    private static final String EXTRA_PROMOTION_ID = "EXTRA_PROMOTION_ID";
    private static final String EXTRA_PROMOTION_NAME = "EXTRA_PROMOTION_NAME";
    /**
     * Files named with either prefix are deleted by cleanUp each time the screen is created, so
     * new receipt files must keep one of these prefixes to be swept up.
     */
    private static final String PREFIX_TEMP_RECEIPT = "temp_receipt_";
    private static final String PREFIX_RECEIPT = "receipt_to_upload_";

    /**
     * Request code that ties the picker result back to onActivityResult; both the direct pick and
     * the chooser path use it.
     */
    private static final int REQUEST_LOAD_IMAGE_URI = 464;

    /**
     * Request code matched in onRequestPermissionsResult to resume openGallery once storage access
     * is granted.
     */
    private static final int PERMISSION_GALLERY = 737;

    /**
     * Stays 0 when the intent has no promotion id, because handleIntent only calls finish() and
     * setup continues.
     */
    public long promotionId;
    public String promotionName;
    /**
     * Created on the first picked image and reused for later ones, so copy tasks run one at a time
     * in pick order; onDestroy quits its looper.
     */
    public Handler backgroundHandler;
    /**
     * Built lazily by getRequestCanceller so one presenter instance is shared.
     */
    public SyncPresenter uploadHelper;
    /**
     * Kept so unregisterUploadReceiver can unregister it once and then clear it, which makes
     * repeated calls harmless.
     */
    public EventReceiver uploadReceiver;

    // Stores the receipt photo files we will upload. <Image MD5, File>
    public LinkedHashMap<String, File> selectedFiles;

    // Views of a single photo frame.
    public class PhotoFrame extends RecyclerView.ViewHolder {
        /**
         * The frame views are fixed layout sections looked up once, not recycled list rows, so
         * each holder stays bound to the same frame index.
         */
        public View dottedLayout;
        public TextView numberText;
        public TextView choosePhotoText;
        public ImageView stagedPhoto;
        public ImageView removePhoto;
        public ImageButton rotateButton;

        public PhotoFrame(View photoFrame) {
            super(photoFrame);
            dottedLayout = photoFrame.findViewById(R.id.layoutDotted);
            numberText = photoFrame.findViewById(R.id.textViewNumber);
            choosePhotoText = photoFrame.findViewById(R.id.textViewChoosePhoto);
            stagedPhoto = photoFrame.findViewById(R.id.imageViewStagedPhoto);
            removePhoto = photoFrame.findViewById(R.id.imageViewRemovePhoto);
            rotateButton = photoFrame.findViewById(R.id.imageButtonRotatePhoto);

        }
    }

    // Photo frames
    public ArrayList<PhotoFrame> photoFrames;
    /**
     * Enabled by updatePhotoFrames only while at least one file is selected.
     */
    public Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_manual_upload);

        // Parse intent.
        handleIntent(getIntent());

        // Initialize state and cleanup any temporary files.
        initialize();

        // Register click listeners and views.
        findViewById(R.id.imageViewBack).setOnClickListener(new RewardsManualUploadBackListener(this));
        RewardsPhotoFrameClickListener photoFrameClickListener = new RewardsPhotoFrameClickListener(this);
        RewardsPhotoRemovalClickListener removalClickListener = new RewardsPhotoRemovalClickListener(this);
        RewardsPhotoRotateClickListener rotateButtonClickListener = new RewardsPhotoRotateClickListener(this);

        // Each clickable view carries its frame index as a tag, so one shared listener per action
        // can tell which frame was tapped.
        for (int i = 0; i < photoFrames.size(); i++) {
            // Initialize photo frame.
            PhotoFrame photoFrame = photoFrames.get(i);
            photoFrame.dottedLayout.setTag(i);
            photoFrame.dottedLayout.setOnClickListener(photoFrameClickListener);
            photoFrame.removePhoto.setTag(i);
            photoFrame.removePhoto.setOnClickListener(removalClickListener);
            photoFrame.rotateButton.setTag(i);
            photoFrame.rotateButton.setOnClickListener(rotateButtonClickListener);
            // An empty tag marks the frame as showing no file; updatePhotoFrames compares this tag
            // with the file path to decide whether to reload.
            photoFrame.stagedPhoto.setTag("");
            photoFrame.numberText.setText(String.format(Locale.ENGLISH, "%d", i + 1));
        }

        sendButton = findViewById(R.id.buttonSendPhotos);
        sendButton.setOnClickListener(new ReceiptSubmitClickListener(this));

        // Update photo frame UI states.
        updatePhotoFrames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(Logger.LogLevel.I, "onDestroy()");
        // The receiver is released before the looper stops, so no upload broadcast reaches a
        // torn-down screen.
        unregisterUploadReceiver();
        if (backgroundHandler != null) {
            // quitSafely lets copy tasks already due finish but drops ones posted for later.
            backgroundHandler.getLooper().quitSafely();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() requestCode: " + requestCode
                + " permissions: "
                + Arrays.toString(permissions)
                + " grantResults: " + Arrays.toString(grantResults));

        switch (requestCode) {
            case PERMISSION_GALLERY: {
                if (hasGalleryPermissions()) {
                    // Calls openGallery again, which re-checks permission and now goes straight to
                    // the picker.
                    openGallery();
                } else {
                    showErrorMessage(R.string.error_permissions_required, 0);
                }
            }
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() - "
                + "requestCode: " + requestCode
                + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOAD_IMAGE_URI && resultCode == RESULT_OK) {
            // Received an OK for a picked receipt image.
            if (data != null && data.getData() != null) {

                // Don't refresh on resume after an image was picked.
                refreshOnResume = false;

                Uri imageUri = data.getData();
                logger.log(Logger.LogLevel.I, "copySelectedImage() imageUri: " + imageUri.toString());

                // Compute the MD5 of the selected image to detect duplicates.
                String imageUriMD5 = BTUtils.computeMd5(getApplicationContext(), imageUri);
                logger.log(Logger.LogLevel.D, "imageUriMD5: " + imageUriMD5);

                // Check to see if the user has already selected this photo.
                if (selectedFiles.containsKey(imageUriMD5)) {
                    // Hides any progress dialog before the error message so the duplicate warning
                    // is not left under a spinner.
                    hideProgressDialog();
                    showErrorMessage(R.string.error_image_already_selected, 1);
                    return;
                }

                // Image has not been selected yet, process it on a background thread.
                showProgressDialog(-1);
                // The thread starts only when the first new image needs copying, so screens where
                // nothing is picked never create it.
                if (backgroundHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("background");
                    handlerThread.start();
                    backgroundHandler = new Handler(handlerThread.getLooper());
                }

                // ImageCopyTask receives the MD5 so the copied file can be stored under the same
                // key this duplicate check used.
                backgroundHandler.post(new ImageCopyTask(this, imageUri, imageUriMD5));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");

        // Logs the view event on every resume, including returns from the picker.
        EventsManager.logState("bigrewards_manual_upload_view");
    }

    /**
     * updatePhotoFrames and the permission callback both rely on this same STORAGE_PERMISSIONS
     * check.
     */
    public final boolean hasGalleryPermissions() {
        logger.log(Logger.LogLevel.I, "hasGalleryPermissions()");
        return Permissions.hasPermissions(this, Permissions.STORAGE_PERMISSIONS);
    }

    private void requestGalleryPermissions() {
        logger.log(Logger.LogLevel.I, "requestGalleryPermissions()");
        ActivityCompat.requestPermissions(this, Permissions.STORAGE_PERMISSIONS, PERMISSION_GALLERY);
    }

    /**
     * Returns a new timestamped receipt file path in the data directory.
     */
    public static File createOutputFile(RewardsManualUploadActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "getNextOutputFile()");
        // The quoted '.jpg' is literal text, so a name looks like temp_receipt_ followed by an
        // 8-digit date, _, a 6-digit time, _, 3 millisecond digits and .jpg; millisecond precision
        // keeps names from colliding when two are made in the same second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS'.jpg'", Locale.US);
        String currentTimeStamp = dateFormat.format(new Date());
        String dataDirectory = activity.getDataDirectory();
        // The directory string is joined directly to the prefix, so it must end with its own
        // separator for the file to land inside that directory.
        return new File(dataDirectory + PREFIX_TEMP_RECEIPT + currentTimeStamp);
    }

    /**
     * Cleans up temporary files and sets up the photo frames.
     */
    private void initialize() {

        // State.
        logger.log(Logger.LogLevel.I, "initialize()");

        // Cleanup any receipts that were left in the temporary directory.
        cleanUp();

        // Start with no selected photos.
        selectedFiles = new LinkedHashMap<>();

        // Photo frame views.
        photoFrames = new ArrayList<>();
        // Four frames are built here, which caps the selection at four; the frame list order sets
        // the 1–4 labels shown in onCreate.
        photoFrames.add(new PhotoFrame(findViewById(R.id.layoutPhotoFrame1)));
        photoFrames.add(new PhotoFrame(findViewById(R.id.layoutPhotoFrame2)));
        photoFrames.add(new PhotoFrame(findViewById(R.id.layoutPhotoFrame3)));
        photoFrames.add(new PhotoFrame(findViewById(R.id.layoutPhotoFrame4)));
    }

    /**
     * Reads the promotion id and name from the intent.
     * @param intent intent used to start up this activity.
     */
    private void handleIntent(Intent intent) {
        logger.log(Logger.LogLevel.I, "handleIntent()");
        Bundle bundle = intent.getExtras();
        // A missing extras bundle and a missing id are handled the same way: an error log and
        // finish().
        if (bundle != null && bundle.containsKey(EXTRA_PROMOTION_ID)) {
            promotionId = bundle.getLong(EXTRA_PROMOTION_ID);
            logger.log(Logger.LogLevel.I, "promotionId: " + promotionId);
        } else {
            logger.log(Logger.LogLevel.E, "No promotion id.");
            // finish() only schedules the close, so onCreate still runs its remaining setup after
            // this returns.
            finish();
        }
        // The name is optional; when absent promotionName stays null and the success event is
        // logged without a campaign entry.
        if (intent.hasExtra(EXTRA_PROMOTION_NAME)) {
            promotionName = intent.getStringExtra(EXTRA_PROMOTION_NAME);
            logger.log(Logger.LogLevel.D, "promotionName: " + promotionName);
        }
    }

    /**
     * Removes leftover receipt files from the data directory,
     * or creates the directory if it doesn't exist.
     */
    private void cleanUp() {
        logger.log(Logger.LogLevel.I, "cleanUp()");
        String dataDirectoryPath = getDataDirectory();
        // A null directory path skips both the cleanup and the directory creation.
        if (dataDirectoryPath != null) {
            File dataDirectory = new File(dataDirectoryPath);
            if (dataDirectory.exists()) {
                File[] files = dataDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().startsWith(PREFIX_TEMP_RECEIPT)
                                || file.getName().startsWith(PREFIX_RECEIPT)) {
                            // A failed delete is only logged; the loop carries on with the
                            // remaining files.
                            boolean deleted = file.delete();
                            logger.log(Logger.LogLevel.W, "Deleted? " + deleted);
                        }
                    }
                }
            } else {
                // Creates the directory when it is missing, so the copied receipt files have
                // somewhere to go.
                BTUtils.createDirectory(getDataDirectory());
            }
        }
    }

    @Override
    public SyncPresenter getRequestCanceller() {
        // Lazily created on first request and then returned on every later call.
        if (uploadHelper == null) {
            uploadHelper = new SyncPresenter(this);
        }
        return uploadHelper;
    }

    private void unregisterUploadReceiver() {
        logger.log(Logger.LogLevel.I, "unregisterUploadReceiver()");
        if (uploadReceiver != null) {
            unregisterReceiver(uploadReceiver);
            uploadReceiver = null;
        }
    }

    @Override
    public void onError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onSendImagesError() errorCode: " + errorCode);
        hideProgressDialog();
        // The codes are matched as exact strings; any code not listed, including new ones, falls
        // to the generic upload error dialog.
        switch (errorCode) {
            // A cancelled request only needs the progress dialog gone, which already happened
            // above.
            case "ERROR_REQUEST_CANCELLED":
                // Nothing to show when the request was cancelled.
                break;
            case "ERROR_CONNECTION":
                showErrorMessage(R.string.error_connection, 1);
                break;
            case "ERROR_MAINTENANCE":
                openMaintenanceScreen();
                break;
            default:
                showUploadingError();
        }
    }

    @Override
    public void onEmpty() {
        logger.log(Logger.LogLevel.I, "onSendImagesSuccess()");
        hideProgressDialog();

        EventsManager.logState("bigrewards_manual_upload_success_view");

        DialogConfig params = new DialogConfig();
        params.showStatus = true;
        // The dialog can't be dismissed without its button, so onClosed is the way out and always
        // leads to RewardsActivity.
        params.cancelable = false;
        params.imageResId = R.drawable.ic_receipt_sent;
        params.titleResId = R.string.reward_manual_receipt_sent;
        params.messageResId = R.string.reward_manual_receipt_sent_processing;
        params.positiveResId = R.string.button_got_it;
        params.onClosedListener = new ConfigurableDialog.OnClosedListener() {
            @Override
            public void onClosed() {
                logger.log(Logger.LogLevel.I, "onClosed()");

                logger.log(Logger.LogLevel.I, "logManualSuccess()");
                Bundle bundle = new Bundle();
                // The campaign entry is added only when a promotion name arrived in the intent.
                if (BTUtils.isNotEmpty(promotionName)) {
                    logger.log(Logger.LogLevel.D, "Promotion name: " + promotionName);
                    bundle.putString("campaign", promotionName);
                }
                EventsManager.logEventWithBundle("bigrewards_manual_success", bundle);

                // CLEAR_TOP brings back an existing RewardsActivity in the task and closes the
                // screens above it, including this one.
                launchRewardsActivity();
            }
        };
        showPrompt(new ConfigurableDialog(params));
    }

    /**
     * Hides all views related to displaying that we're uploading photos.
     */
    public final void hideUploadingViews() {
        // Hide loading progress spinner.
        findViewById(R.id.layoutUploading).setVisibility(View.GONE);
        hideProgressDialog();

        // Hide sending photos text.
        findViewById(R.id.textViewSendingPhotos).setVisibility(View.GONE);
    }

    public final void openGallery() {
        logger.log(Logger.LogLevel.I, "openGallery()");
        // Without permission this only requests it and returns; the picker opens later from
        // onRequestPermissionsResult if access is granted.
        if (!hasGalleryPermissions()) {
            // Request permissions.
            requestGalleryPermissions();
            return;
        }

        try {
            // Try the gallery picker first.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            // Falls back to a GET_CONTENT chooser when no app handles ACTION_PICK on external
            // images. The pick intent is still offered in that chooser. A start failure either way
            // lands in the catch below.
            if (galleryIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(galleryIntent, REQUEST_LOAD_IMAGE_URI);
            } else {
                // If that fails, let the user select from a content chooser.
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("image/*");
                Intent chooser = Intent.createChooser(getContentIntent, getString(R.string.chooser_title));
                // Adds the pick intent as an extra choice shown alongside the GET_CONTENT handlers
                // in the chooser.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ galleryIntent });
                startActivityForResult(chooser, REQUEST_LOAD_IMAGE_URI);
            }
        } catch (ActivityNotFoundException e) {
            logger.log(Logger.LogLevel.E, "ActivityNotFoundException e: " + e);
            // Both the user-facing message and the exception report are produced when no picker
            // can start.
            showErrorMessage(R.string.error_activity_not_found, 1);

            Bundle bundle = new Bundle();
            bundle.putString("class", "RewardsManualUploadActivity");
            bundle.putString("method", "openGallery");
            bundle.putString("error_message", e.getMessage());
            EventsManager.logException(bundle, e, null);
        }
    }

    /**
     * Shows a user-facing error dialog when an error occurs during uploading.
     */
    public final void showUploadingError() {
        logger.log(Logger.LogLevel.I, "showUploadingError()");

        EventsManager.logState("bigrewards_manual_upload_error_view");

        DialogConfig params = new DialogConfig();
        params.showStatus = true;
        // Not cancelable, so the user must pick either try again or go to promotions.
        params.cancelable = false;
        params.imageResId = R.drawable.ic_receipt_warning;
        params.titleResId = R.string.reward_manual_receipt_sent_error;
        params.positiveResId = R.string.button_try_again;
        params.positiveListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                // User clicked "try again".
                retryUpload(RewardsManualUploadActivity.this);
            }
        };
        params.negativeResId = R.string.button_go_to_promotions;
        params.negativeListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                logger.log(Logger.LogLevel.D, "negative.OnClick()");

                // Promotion link was clicked.
                logger.log(Logger.LogLevel.I, "logManualUploadErrorCampaigns()");
                EventsManager.logEventWithBundle("bigrewards_manual_upload_error_campaigns", new Bundle());

                Intent intent = new Intent(RewardsManualUploadActivity.this, RewardsActivity.class);
                // Same navigation as launchRewardsActivity: returns to an existing RewardsActivity
                // and closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
        ConfigurableDialog prompt = new ConfigurableDialog(params);
        showPrompt(prompt);
    }

    /**
     * Logs that the user chose to try the upload again.
     */
    public static void retryUpload(RewardsManualUploadActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logManualUploadErrorTryAgain()");
        EventsManager.logEvent("bigrewards_manual_upload_error_try_again");
    }

    public final void updatePhotoFrames() {
        logger.log(Logger.LogLevel.I, "updatePhotoFrames()");

        // Update photo frame UI state.
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);

            // The only active frame is the next empty slot. With two files selected, frames 1–2
            // show photos, frame 3 is bright with its prompt, and frame 4 is dimmed; with four
            // selected no frame is active.
            boolean isPhotoFrameEnabled = i == selectedFiles.size();
            photoFrame.numberText.setAlpha(isPhotoFrameEnabled ? 1.0f : 0.32f);
            photoFrame.choosePhotoText.setVisibility(isPhotoFrameEnabled ? View.VISIBLE : View.GONE);

            if (i < selectedFiles.size()) {
                PhotoFrame population = photoFrames.get(i);
                // Frame i shows the i-th inserted entry, so removing a file shifts every later
                // photo one frame toward the start.
                File file = selectedFiles.get(getSelectedFileKey(i));
                logger.log(Logger.LogLevel.D, "load() - " + file.toString());
                // The tag holds the path last loaded into this view, so unchanged frames skip a
                // Picasso reload on every refresh.
                if (!file.toString().equals(population.stagedPhoto.getTag().toString())) {
                    // Only reload the image when the file changed.
                    Picasso.with(population.itemView.getContext())
                            .load(file)
                            .into(population.stagedPhoto, null);
                }
                population.stagedPhoto.setTag(file.toString());
                population.removePhoto.setVisibility(View.VISIBLE);
            } else {
                PhotoFrame unselected = photoFrames.get(i);
                unselected.stagedPhoto.setImageDrawable(null);
                unselected.stagedPhoto.setTag("");
                unselected.removePhoto.setVisibility(View.INVISIBLE);
                // Empty frames hide the rotate button; for filled frames its visibility is left as
                // it was set elsewhere.
                unselected.rotateButton.setVisibility(View.GONE);
            }
        }

        // Enable Send Button when a photo has been selected.
        sendButton.setEnabled(selectedFiles.size() > 0);
    }

    public final String getSelectedFileKey(int i) {
        // LinkedHashMap keeps insertion order, so index i is the i-th selected image; the key
        // array is rebuilt on each call and an index at or past the size throws
        // ArrayIndexOutOfBoundsException.
        String[] fileKeySet = selectedFiles.keySet().toArray(new String[0]);
        return fileKeySet[i];
    }

    /**
     * Launches the Rewards Activity.
     */
    private void launchRewardsActivity() {
        logger.log(Logger.LogLevel.I, "launchRewardsActivity()");
        Intent intent = new Intent(this, RewardsActivity.class);
        // CLEAR_TOP brings back an existing RewardsActivity and closes the activities stacked
        // above it, ending this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
