/*
 * Takes an avatar photo, prepares it and uploads it as a chain of activity results, all sharing
 * the one file at getAvatarPath(). onCreate clears any old file and starts CameraActivity for
 * request 2000; a successful capture is passed to AvatarRotateTask on a background thread,
 * openCroppingActivity starts CroppingActivity for request 2001, and a successful crop uploads the
 * file through the presenter. showError and showReward receive the upload outcome, set the result
 * and finish.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;

import androidx.camera.core.CameraX;

import app.util.Logger;
import app.listeners.AvatarRotateTask;
import app.survey.question.BooleanCallback;
import app.profile.picture.ProfileRewardPresenter;
import app.profile.picture.RewardView;

import java.io.File;
import java.util.Objects;

public class AvatarActivity extends BTActionActivity implements RewardView {

    public ProfileRewardPresenter avatarPresenter;
    /**
     * Lazily created on the first capture and reused for later ones; its looper is quit in
     * onDestroy.
     */
    public Handler backgroundHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);

        // The working directory is created before the camera starts, and a file left from an
        // earlier run is removed first.
        BTUtils.createWorkingDirectory(getDataDirectory());
        deleteAvatarFile();
        openCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(Logger.LogLevel.D, "onDestroy()");
        if (backgroundHandler != null) {
            // quitSafely lets tasks already due finish before the background thread stops.
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }
    }

    /**
     * Builds a new file URI on every call, always pointing at the same path, so each step of the
     * flow works on the same file.
     */
    public final Uri getAvatarFileUri() {
        return Uri.fromFile(new File(getAvatarPath()));
    }

    public final void deleteAvatarFile() {
        // Deletes only when the path is non-blank and the file exists, so calling this repeatedly
        // or with no file is harmless.
        if (getAvatarFileUri() != null && BTUtils.isNotBlank(getAvatarFileUri().getPath()) && new File(Objects.requireNonNull(getAvatarFileUri().getPath())).exists()) {
            final boolean deleted = new File(Objects.requireNonNull(getAvatarFileUri().getPath())).delete();
            logger.log(Logger.LogLevel.W, "File successfully deleted? " + deleted);
        }
    }

    @Override
    public ProfileRewardPresenter getRequestCanceller() {
        if (avatarPresenter == null) {
            avatarPresenter =new ProfileRewardPresenter(this);
        }
        return avatarPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                // -1 is Activity.RESULT_OK: the captured file is processed off the main thread
                // behind a progress dialog. A result of -100 reopens the camera; any other code
                // discards the file and closes.
                if (resultCode == -1) {
                    boolean fromStorage = false;
                    if (data.hasExtra("EXTRA_FROM_STORAGE")) {
                        fromStorage = data.getBooleanExtra("EXTRA_FROM_STORAGE", false);
                    }
                    skipCancelRequests = false;
                    showProgressDialog(-1);
                    logger.log(Logger.LogLevel.I, "rotateImage() skipFlip: " + fromStorage);
                    // Only one background thread is started per activity; later captures post to
                    // the same handler.
                    if (backgroundHandler == null) {
                        final HandlerThread handlerThread = new HandlerThread("background");
                        handlerThread.start();
                        backgroundHandler = new Handler(handlerThread.getLooper());
                    }
                    backgroundHandler.post(new AvatarRotateTask(this, fromStorage));
                } else if (resultCode == -100) {
                    openCamera();
                } else {
                    deleteAvatarFile();
                    finish();
                }
                break;
            case 2001:
                // After a successful crop the same file is uploaded. A result of -50 discards and
                // closes, while any other result discards the file and retakes the photo.
                if (resultCode == -1) {
                    logger.log(Logger.LogLevel.I, "uploadAvatar()");
                    skipCancelRequests = false;
                    showProgressDialog(-1);
                    getRequestCanceller().uploader.uploadPicture(getAvatarFileUri());
                } else if (resultCode == -50) {
                    deleteAvatarFile();
                    finish();
                } else {
                    deleteAvatarFile();
                    openCamera();
                }
                break;
            default:
                deleteAvatarFile();
                finish();
                break;
        }
    }

    public static void openCroppingActivity(AvatarActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "openCroppingActivity()");
        // Cropping starts only if the captured file loads as a bitmap; otherwise the activity
        // closes.
        if (activity.loadAvatarBitmap(activity.getAvatarFileUri()) != null) {
            Intent intent = new Intent(activity, CroppingActivity.class);
            intent.putExtra("output", activity.getAvatarFileUri());
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 400);
            activity.startActivityForResult(intent, 2001);
        } else {
            activity.finish();
        }
    }

    public final void openCamera() {
        logger.log(Logger.LogLevel.I, "openCamera()");
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("output", getAvatarFileUri());
        // The camera is always opened on the front lens and writes to the shared avatar path.
        intent.putExtra("EXTRA_CAMERA_FACING", CameraX.LensFacing.FRONT);
        startActivityForResult(intent, 2000);
    }

    @Override
    public void showError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onAvatarUploadError() errorCode: " + errorCode);
        hideProgressDialog();
        // After an upload error the activity always finishes, with no retry.
        skipCancelRequests = true;
        handleErrorCode(errorCode,R.string.error_upload_file);
        finish();
    }

    @Override
    public void showReward(String serverUrl, RewardData rewardData ) {
        logger.log(Logger.LogLevel.I, "onAvatarUploadSuccess() url: " + serverUrl + " rewardData: " + rewardData);
        hideProgressDialog();
        skipCancelRequests = true;
        final Intent intent = new Intent();
        intent.putExtra("EXTRA_AVATAR_SERVER_URL", serverUrl);
        // The server URL is returned before the optional animation, so every finishing path
        // delivers it.
        setResult(RESULT_OK, intent);

        // The animation runs only when a reward exists and its amount is above 0; otherwise the
        // screen closes at once.
        if (rewardData.hasReward() && rewardData.getRewardAmount() > 0) {
            showRewardAnimationFromData(rewardData, true, new BooleanCallback() {
                @Override
                public void onToggled(boolean enable) {
                    if (enable) {
                        finish();
                    }
                }
            }, new BTActionActivity.RewardCallback() {
                @Override
                public void onConfirmed() {
                    finish();
                }
                @Override
                public void onDismissed() {
                    // Dismissing the reward opens DABActivity before finishing, while confirming
                    // just finishes.
                    Intent intent = new Intent(AvatarActivity.this, DABActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

}
