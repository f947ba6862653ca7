/*
 * Runs as a task that loads the team activity's picked image, crops it to a centered square,
 * shrinks it to 400 by 400 pixels when that square is larger, and writes it as a JPEG to the team
 * avatar path. Errors while scaling or writing are logged and reported through EventsManager. In
 * every case the finally block closes the stream and then requests an upload of the picked image
 * URI, so the upload request runs even after a failure.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.TeamSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;

public class AvatarCropper implements Runnable {
    public final TeamSettingsActivity activity;

    public AvatarCropper(TeamSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        Bitmap bitmap = this.activity.loadBitmapFromUri(this.activity.getImageUri(), false);
        int imgWidth = 0;
        int imgHeight;
        // If the bitmap fails to load, both dimensions stay 0, so the crop below is skipped and
        // size stays -1.
        if (bitmap != null) {
            imgWidth = bitmap.getWidth();
            imgHeight = bitmap.getHeight();
        } else {
            imgHeight = 0;
        }
        // Non-square images are cropped to a centered square; square ones keep size -1 and are not scaled.
        int size = -1;
        if (imgWidth != imgHeight) {
            // Example: a 1200x800 image gives size 800 and a centered 800x800 crop, which the next
            // block then scales to 400x400.
            size = Math.min(imgWidth, imgHeight);
            Bitmap croppedBitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size);
            // The source is recycled as soon as the crop replaces it, so only one full bitmap
            // holds pixel memory at a time.
            bitmap.recycle();
            bitmap = croppedBitmap;
        }
        try {
            if (size > 400) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
            // Opening the stream creates the avatar file, or truncates it if it already exists.
            fos = new FileOutputStream(this.activity.getTeamAvatarPath());
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                bitmap.recycle();
            }
            if (!new File(this.activity.getTeamAvatarPath()).exists()) {
                throw new Exception("Failed creating cropped image.");
            }
        } catch (Exception e2) {
            Logger logger2 = this.activity.logger;
            logger2.log(Logger.LogLevel.E, "CropImageTask() Error dumping bitmap. " + e2.getMessage());
            Bundle error = new Bundle();
            error.putString("class", "TeamSettingsActivity");
            error.putString("method", "cropAvatar");
            error.putString("error_message", e2.getMessage());
            EventsManager.logException(error, e2, null);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Logger logger = this.activity.logger;
                    logger.log(Logger.LogLevel.E, "Exception trying to close FileOutputStream out");
                    Bundle startError = new Bundle();
                    startError.putString("class", "TeamSettingsActivity");
                    startError.putString("method", "cropAvatar");
                    startError.putString("error_message", e.getMessage());
                    EventsManager.logException(startError, e, null);
                }
            }
            this.activity.getRequestCanceller().actions.uploadPicture(this.activity.getImageUri());
        }
    }
}
