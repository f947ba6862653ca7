/*
 * Lets the user attach a file to an action and handles the presenter's replies through the
 * ActionsListener callbacks. onResume asks the presenter's repository to fetch with optionUuid
 * while no action is stored, and onAction fills in the text and reward and reveals the attach and
 * continue buttons. A result for request 123 copies the picked content into the data directory,
 * stores the copy's URI in selectedFileUri and enables continue; deleteTemporalFile removes that
 * copy, at the latest in onDestroy. The submit, claim, skip and error callbacks stop the loading
 * animation, recolor the file row through updateFileStatus and decide whether to finish.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.location.EventsManager;
import app.base.GenericDialog;
import app.util.Logger;
import app.listeners.ActionUploadCancelClickListener;
import app.listeners.ActionUploadCloseClickListener;
import app.listeners.ActionUploadContinueClickListener;
import app.listeners.ActionUploadFileClickListener;
import app.listeners.ActionUploadFileSkipListener;
import app.listeners.CancelFileClickListener;
import app.listeners.UploadWhyDialogClickListener;
import app.survey.question.BooleanCallback;
import app.presenter.actions.ActionsListener;
import app.presenter.actions.UploadPresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActionUploadFileActivity extends BTActionActivity implements ActionsListener {

    /**
     * URI of the private copy in the data directory, not of the picked content; null while nothing
     * is attached.
     */
    public Uri selectedFileUri;
    public LottieAnimationView loadingAnimation;
    public Button attachFileButton;
    public Button continueButton;
    public TextView actionText;
    /**
     * Read from EXTRA_ACTION_TYPE with a default of 0; only the value 3 changes anything, in
     * initializeType.
     */
    public int actionType;
    public TextView fileNameText;
    public String mimeType;
    public BottomSheetDialog optionsSheet;
    /**
     * Starts as the launching intent's value and is replaced by the fetched action's uuid in
     * onAction.
     */
    public String optionUuid;
    /**
     * Null until onAction stores the fetched action; onResume uses that null to decide whether to
     * fetch.
     */
    public Action action;
    /**
     * Created lazily by getRequestCanceller, so callers should go through that method rather than
     * read this field.
     */
    public UploadPresenter uploadPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_upload_file);
        final Bundle bundle = getIntent().getExtras();
        // Without an option uuid the screen has nothing to fetch and finishes; finish() only
        // schedules closing, so initialize() below still runs and binds the views.
        if (bundle != null && bundle.containsKey("EXTRA_OPTION_UUID")) {
            optionUuid = bundle.getString("EXTRA_OPTION_UUID");
            actionType = bundle.getInt("EXTRA_ACTION_TYPE", 0);
        } else {
            finish();
        }
        initialize();
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        initializeType();

        findViewById(R.id.menuDots).setOnClickListener(new ActionUploadCancelClickListener(this));
        findViewById(R.id.imageViewBack).setOnClickListener(new ActionUploadCloseClickListener(this));
        actionText = findViewById(R.id.textViewText);
        fileNameText = findViewById(R.id.textViewFileName);
        loadingAnimation = findViewById(R.id.lottieAnimationView);
        attachFileButton = findViewById(R.id.buttonAttachFile);
        continueButton = findViewById(R.id.buttonContinue);

        attachFileButton.setOnClickListener(new ActionUploadFileClickListener(this));
        findViewById(R.id.imageCancel).setOnClickListener(new CancelFileClickListener(this));
        continueButton.setOnClickListener(new ActionUploadContinueClickListener(this));

        // The bottom sheet is built once here; showActionMenu later finds its option views and
        // wires their listeners before showing it.
        optionsSheet = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        final View sheetView = getLayoutInflater().inflate(R.layout.menu_action_layout, null);
        optionsSheet.setContentView(sheetView);
    }

    private void initializeType() {
        logger.log(Logger.LogLevel.I, "initializeType() actionType: " + actionType);
        // With type 3 the menu button is hidden, so its cancel listener cannot be reached.
        if (actionType == 3) {
            findViewById(R.id.menuDots).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the private copy so it does not outlive the screen; does nothing if no file is
        // attached.
        deleteTemporalFile();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        // Every resume before onAction arrives repeats the fetch and shows the progress dialog
        // again.
        if (action == null) {
            showProgressDialog(-1);
            getRequestCanceller().repository.fetchProfile(optionUuid);
        }
    }

    @Override
    public UploadPresenter getRequestCanceller() {
        if (uploadPresenter == null) {
            uploadPresenter = new UploadPresenter(this);
        }
        return uploadPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 is handled; a cancelled pick or a result without data re-enables the
        // attach button so another pick can be made.
        if (requestCode == 123) {
            if (resultCode == android.app.Activity.RESULT_OK && data != null && data.getData() != null) {
                // Selected file url contains the path of the selected file
                final Uri uri = data.getData();
                logger.log(Logger.LogLevel.D, "selectedFile: " + uri.toString());
                mimeType = getContentResolver().getType(uri);
                logger.log(Logger.LogLevel.D, "MimeType: " + mimeType);

                logger.log(Logger.LogLevel.D, "getFileName: " + BTUtils.getFileName(this, uri));

                InputStream inputStream = null;
                OutputStream outputStream = null;
                File targetFile = null;
                try {
                    // Copy the selected file into the app's data directory
                    final String fileName = BTUtils.getFileName(this, uri);
                    // The name comes from the content provider and may contain separators or "..",
                    // so the target is checked before any stream is opened; a name like "../x"
                    // resolves to the parent directory, fails the check, and the IOException lands
                    // in the catch below.
                    final File dataDirectory = new File(getDataDirectory() + "/");
                    final String filePath = getDataDirectory() + "/" + fileName;
                    targetFile = new File(filePath);
                    if (!isInsideDirectory(dataDirectory, targetFile)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    inputStream = getContentResolver().openInputStream(uri);
                    outputStream = new FileOutputStream(targetFile);

                    // Copies in 1024-byte chunks and writes only the count each read returned, so
                    // a final partial chunk is not padded; a null input stream leaves an empty
                    // target file.
                    byte[] buffer = new byte[1024];
                    int theByte;
                    if (inputStream != null)
                        while ((theByte = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, theByte);
                        }
                    if (inputStream != null)
                        inputStream.close();

                    outputStream.close();
                    // The copy, not the picked content, becomes the attachment; the attach button
                    // is then swapped for the file row and continue is enabled.
                    selectedFileUri = Uri.fromFile(targetFile);

                    logger.log(Logger.LogLevel.D, "New Uri: " + selectedFileUri);
                    attachFileButton.setVisibility(View.GONE);
                    fileNameText.setText(BTUtils.getFileName(this, selectedFileUri));
                    findViewById(R.id.fileLayout).setVisibility(View.VISIBLE);
                    continueButton.setEnabled(true);

                } catch (final FileNotFoundException e) {
                    logger.log(Logger.LogLevel.E, "FileNotFoundException e:" + e.getMessage());
                    e.printStackTrace();
                    // targetFile is passed only once the output stream was opened, because before
                    // that this method has created no file; a rejected name therefore deletes
                    // nothing.
                    onCopyFailed(outputStream != null ? targetFile : null);
                } catch (final IOException e) {
                    logger.log(Logger.LogLevel.E, "IOException e:" + e.getMessage());
                    e.printStackTrace();
                    onCopyFailed(outputStream != null ? targetFile : null);
                } finally {
                    // Closing again here covers the exception paths where the closes inside the
                    // try were skipped; errors from close are ignored.
                    try { if (inputStream != null) inputStream.close(); } catch (final IOException ignored) { }
                    try { if (outputStream != null) outputStream.close(); } catch (final IOException ignored) { }
                }
            } else {
                attachFileButton.setEnabled(true);
            }
        }
    }

    /**
     * Deletes a partly written copy when given one, then lets the user retry the pick and shows
     * the upload error.
     */
    private void onCopyFailed(final File partialFile) {
        if (partialFile != null) {
            partialFile.delete();
        }
        attachFileButton.setEnabled(true);
        showErrorMessage(R.string.error_upload_file, Toast.LENGTH_LONG);
    }

    /**
     * Compares canonical paths, so "." and ".." parts are resolved first. The separator is
     * appended to the prefix so that a sibling such as "/data/appX/f" does not pass as inside
     * "/data/app".
     */
    private static boolean isInsideDirectory(final File directory, final File file) throws IOException {
        final String base = directory.getCanonicalPath();
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Listeners are set on the sheet's option views on each call; a view missing from the inflated
     * layout is skipped rather than failing.
     */
    public static void showActionMenu(final ActionUploadFileActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "openActionMenu()");
        final View infoOption = activity.optionsSheet.findViewById(R.id.actionInfoOption);
        if (infoOption != null) {
            infoOption.setOnClickListener(new UploadWhyDialogClickListener(activity));
        }
        final View skipOption = activity.optionsSheet.findViewById(R.id.actionSkipOption);
        if (skipOption != null) {
            skipOption.setOnClickListener(new ActionUploadFileSkipListener(activity));
        }
        activity.optionsSheet.show();
    }

    /**
     * Clears selectedFileUri even when the delete returns false, so a second call does nothing.
     */
    public final void deleteTemporalFile() {
        logger.log(Logger.LogLevel.I, "deleteTemporalFile()");
        if (selectedFileUri != null && selectedFileUri.getPath() != null) {
            final boolean deleted = new File(selectedFileUri.getPath()).delete();
            logger.log(Logger.LogLevel.D, "File deleted: " + deleted);
        }
        selectedFileUri = null;
    }

    /**
     * One flag drives all four visuals: failed gives a red stroke and the failure color, otherwise
     * the background is removed and the accent color is used on both icons and the file name.
     */
    public final void updateFileStatus(final boolean failed) {
        logger.log(Logger.LogLevel.I, "updateFileStatus() failed: " + failed);
        final View view = findViewById(R.id.fileLayout);
        final ImageView imageViewAttach = findViewById(R.id.imageAttach);
        final ImageView imageViewCancel = findViewById(R.id.imageCancel);
        final int color = failed ? R.color.upload_file_failed : R.color.color_accent;
        if (failed) {
            view.setBackgroundResource(R.drawable.round_rect_4dp_red_stroke);
        } else {
            view.setBackground(null);
        }
        imageViewAttach.setImageTintList(ColorStateList.valueOf(getConfigInt(color)));
        imageViewCancel.setImageTintList(ColorStateList.valueOf(getConfigInt(color)));
        fileNameText.setTextColor(getConfigInt(color));
    }

    @Override
    public void onLoginError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onRequestActionError() errorCode: " + errorCode);
        hideProgressDialog();
        // Only "INVALID_EXPIRATION" closes the screen; every other code goes to showRequestError
        // and the screen stays open.
        if (errorCode.equals("INVALID_EXPIRATION")) {
            showErrorMessage(R.string.error_action_expired, Toast.LENGTH_LONG);
            ActionUploadFileActivity.this.finish();
        } else {
            showRequestError(errorCode);
        }
    }

    @Override
    public void onAction(Action action) {
        logger.log(Logger.LogLevel.I, "onRequestAction() action: " + action);

        hideProgressDialog();
        this.action = action;

        optionUuid = action.getOptionUuid();
        actionText.setText(action.getActionContent().getText());
        final String reward = BTUtils.formatDecimal(this.action.getReward());
        ((TextView) findViewById(R.id.textViewPointsValue)).setText(reward);
        findViewById(R.id.actionReward).setVisibility(View.VISIBLE);

        attachFileButton.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String errorCode) {
        logger.log(Logger.LogLevel.E, "onSkipActionError() errorCode: " + errorCode);
        hideProgressDialog();
        // Reports a failed skip using the skip error text as the fallback message.
        handleErrorCode(errorCode, R.string.error_skip_action);
    }

    @Override
    public void onLoadingChanged(boolean skipped) {
        logger.log(Logger.LogLevel.I, "onSkipAction() skipped: " + skipped);

        // The skip event is logged for both outcomes, before the flag is checked.
        EventsManager.logEvent("action_skip");
        hideProgressDialog();
        if (skipped) {
            // Now we show that was successfully skipped
            GenericDialog dialog = new GenericDialog(this);
            // Not cancelable, so the activity only finishes through the OK button.
            dialog.setCancelable(false);
            dialog.messageText = getString(R.string.skip_message);
            dialog.setPositiveButtonRes(R.string.button_ok);
            dialog.positiveListener = new GenericDialog.PositiveListener() {
                @Override
                public void onConfirmed() {
                    dialog.dismiss();
                    finish();
                }
            };
            dialog.show(getSupportFragmentManager(), "skipMessageDialog");
        }
    }

    @Override
    public void onSubmitError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onActionError() errorCode: " + errorCode);
        // Restores the back and menu controls and the file row, then marks the file as failed so
        // the user can cancel it or retry.
        findViewById(R.id.imageViewBack).setEnabled(true);
        findViewById(R.id.menuDots).setEnabled(true);
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        findViewById(R.id.fileLayout).setVisibility(View.VISIBLE);
        updateFileStatus(true);
        handleErrorCode(errorCode, R.string.error_upload_file);
    }

    @Override
    public void onReward(RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onConfirmSuccess() rewardData: " + rewardData);
        updateFileStatus(false);
        findViewById(R.id.imageViewBack).setEnabled(true);
        findViewById(R.id.menuDots).setEnabled(true);
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        findViewById(R.id.fileLayout).setVisibility(View.VISIBLE);

        final Intent intent = new Intent();
        // The result is set before any animation so the caller receives EXTRA_DAB_UNLOCKED
        // whichever path finishes the screen.
        intent.putExtra("EXTRA_DAB_UNLOCKED", rewardData.getDABUnlocked());
        setResult(RESULT_OK, intent);

        // With a reward the screen finishes only when the animation callback passes true; without
        // one it finishes at once.
        if (rewardData.hasReward()) {
            showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), true, new BooleanCallback() {
                @Override
                public void onToggled(boolean enable) {
                    if (enable) {
                        finish();
                    }
                }
            });
        } else {
            ActionUploadFileActivity.this.finish();
        }
    }

    @Override
    public void onClaimError(String errorCode) {
        // Same recovery as onSubmitError, including the failed file state and the upload error
        // fallback.
        logger.log(Logger.LogLevel.E, "onConfirmError() errorCode: " + errorCode);
        findViewById(R.id.imageViewBack).setEnabled(true);
        findViewById(R.id.menuDots).setEnabled(true);
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        findViewById(R.id.fileLayout).setVisibility(View.VISIBLE);
        updateFileStatus(true);
        handleErrorCode(errorCode, R.string.error_upload_file);
    }
}
