/*
 * Rewrites the image at the activity's chosen URI into the team avatar file as a full-quality
 * JPEG, then hands off to cropping. It reads the URI and the target path from
 * TeamSettingsActivity, decodes the bitmap, compresses it, resets the EXIF orientation tag and
 * recycles the bitmap. Any failure hides the progress dialog and shows the upload error. Only a
 * successful write leads to TeamSettingsActivity.cropAvatar.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.exifinterface.media.ExifInterface;

import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;

public class AvatarRotateTask2 implements Runnable {

    private final TeamSettingsActivity activity;

    public AvatarRotateTask2(TeamSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri uri = activity.getImageUri();
        // Cleared only when writing the rotated image failed
        boolean rotatedSuccessfully = true;
        FileOutputStream fos = null;
        Bitmap bitmap = activity.loadBitmapFromUri(uri, false);
        System.gc();
        try {
            fos = new FileOutputStream(activity.getTeamAvatarPath());
            // A null bitmap counts as not written, which sends control to the failure branch
            // below.
            boolean written = bitmap != null ? bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos) : false;
            if (written) {
                ExifInterface exifInterface = new ExifInterface(activity.getTeamAvatarPath());
                // Marks the saved file as needing no rotation, so readers show its pixels as
                // stored.
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                exifInterface.saveAttributes();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
            // Both checks are needed because the stream constructor already creates the file. The
            // file can therefore exist even when compress wrote nothing.
            if (!written || !(new File(activity.getTeamAvatarPath()).exists())) {
                activity.logger.log(Logger.LogLevel.E, "Failed creating rotated image.");
                rotatedSuccessfully = false;
                activity.hideProgressDialog();
                activity.showErrorMessage(R.string.error_upload_image, 1);
            } else {
                rotatedSuccessfully = true;
            }
        } catch (Exception e) {
            activity.logger.log(Logger.LogLevel.E, "[rotateAvatar] - " + e.getMessage());
            Bundle bundle = new Bundle();
            bundle.putString("class", "TeamSettingsActivity");
            bundle.putString("method", "rotateAvatar");
            bundle.putString("error_message", e.getMessage());
            // Reports the exception with class and method context before the user sees the error.
            EventsManager.logException(bundle, e, null);
            rotatedSuccessfully = false;
            activity.hideProgressDialog();
            activity.showErrorMessage(R.string.error_upload_image, 1);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    activity.logger.log(Logger.LogLevel.E, "Error closing FileOutputStream: " + ex.getMessage());
                    Bundle bundle = new Bundle();
                    bundle.putString("class", "TeamSettingsActivity");
                    bundle.putString("method", "rotateAvatar");
                    bundle.putString("error_message", ex.getMessage());
                    EventsManager.logException(bundle, ex, null);
                }
            }
            System.gc();
            // This runs in finally, so cropping starts only after the stream is closed. A failed
            // close alone does not cancel it.
            if (rotatedSuccessfully) {
                TeamSettingsActivity.cropAvatar(activity);
            }
        }
    }
}
