/*
 * Reloads the avatar image from the activity's avatar URI and writes it back to the avatar path as
 * a full-quality JPEG with its EXIF orientation set to normal. Once that is done, it opens the
 * cropping screen. A local removeAfter flag is cleared on any failure, and the finally block reads
 * it to decide whether cropping starts. On failure the activity shows an upload-error toast and
 * finishes instead. The output stream is always closed in finally; a close error is logged and
 * reported but does not change that decision.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import app.location.EventsManager;
import app.util.Logger;
import com.cyrenix.consumer.AvatarActivity;
import com.cyrenix.consumer.R;

import java.io.File;
import java.io.FileOutputStream;

public class AvatarRotateTask implements Runnable {

    public final AvatarActivity activity;
    public final boolean isCameraSource;

    public AvatarRotateTask(AvatarActivity activity,
                            boolean isCameraSource) {
        this.activity = activity;
        this.isCameraSource = isCameraSource;
    }

    @Override
    public void run() {
        boolean removeAfter = true;
        // The second argument is the negation of isCameraSource, so it is false for camera images
        // and true otherwise.
        Bitmap rotatedBitmap = activity.loadBitmapFromUri(activity.getAvatarFileUri(), !isCameraSource);
        System.gc();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(activity.getAvatarPath());
            if (rotatedBitmap != null && rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                ExifInterface exif = new ExifInterface(activity.getAvatarPath());
                // Set only after a successful compress; the normal orientation tag tells EXIF
                // readers to apply no further rotation to the written pixels.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                exif.saveAttributes();
            }

            // Frees the bitmap's pixel memory once it has been written; the isRecycled check
            // prevents a second recycle.
            if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }
            System.gc();

            // The success test is whether the output file exists. If it is missing, removeAfter is
            // cleared so the cropping screen never opens after finish().
            boolean fileExists = new File(activity.getAvatarPath()).exists();
            if (!fileExists) {
                activity.logger.log(Logger.LogLevel.E, "Failed creating rotated image.");
                removeAfter = false;
                activity.showToast(activity.getString(R.string.error_upload_image), Toast.LENGTH_LONG);
                activity.finish();
            }
        } catch (Exception e) {
            // Any exception from opening, compressing or EXIF updating is logged and sent to
            // EventsManager with class, method and message tags, then handled like a missing file.
            activity.logger.log(Logger.LogLevel.E, "[rotateImage] - " + e.getMessage());
            Bundle bundle = new Bundle();
            bundle.putString("class", "AvatarActivity");
            bundle.putString("method", "rotateImage");
            bundle.putString("error_message", e.getMessage());
            EventsManager.logException(bundle, e, null);

            removeAfter = false;
            activity.showToast(activity.getString(R.string.error_upload_image), Toast.LENGTH_LONG);
            activity.finish();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    activity.logger.log(Logger.LogLevel.E, "[rotateImage] FileOutputStream.close: " + e.getMessage());
                    Bundle bundle = new Bundle();
                    bundle.putString("class", "AvatarActivity");
                    bundle.putString("method", "rotateImage");
                    bundle.putString("error_message", e.getMessage());
                    EventsManager.logException(bundle, e, null);
                }
            }
            System.gc();

            // Runs on both the success path and the failure path, so this flag alone keeps the
            // cropping screen from opening after the activity has finished.
            if (removeAfter) {
                AvatarActivity.openCroppingActivity(activity);
            }
        }
    }
}
