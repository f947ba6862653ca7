/*
 * Runs as a task that copies an image picked for a manual rewards upload into an output file
 * created by the activity. The image is decoded, shrunk so neither side is over 2048 pixels, and
 * written as a JPEG. On success, the UI thread stores the file in selectedFiles under key, hides
 * the progress dialog and refreshes the photo frames. An IOException, including one raised when
 * the image can't be decoded, is logged, reported through EventsManager, and answered with an
 * error message posted to the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import app.base.ShowErrorRunnable;
import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RewardsManualUploadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCopyTask implements Runnable {
    public final RewardsManualUploadActivity activity;
    public final Uri imageUri;
    public final String key;

    public ImageCopyTask(RewardsManualUploadActivity activity, Uri uri, String key) {
        this.activity = activity;
        this.imageUri = uri;
        this.key = key;
    }

    @Override
    public void run() {
        Bitmap bitmapCopy;
        final File destImageFile = RewardsManualUploadActivity.createOutputFile(this.activity);
        Bitmap bitmap = this.activity.loadAvatarBitmap(this.imageUri);
        try {
            // Opening the stream creates the file. When no bitmap loads, nothing is recorded under
            // key and an error is shown instead.
            FileOutputStream out = new FileOutputStream(destImageFile);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int MAX_SIZE = 2048;
                if (width > MAX_SIZE || height > MAX_SIZE) {
                    Logger logger = this.activity.logger;
                    logger.log(Logger.LogLevel.D, "Resizing!");
                    // Scale the longer side down to MAX_SIZE, keeping the aspect ratio.
                    if (width > height) {
                        // Example: a 4000x3000 image becomes 2048 wide and 3000*2048/4000 = 1536
                        // high; integer division drops any fraction.
                        height = (height * MAX_SIZE) / width;
                        width = MAX_SIZE;
                    } else {
                        width = (width * MAX_SIZE) / height;
                        height = MAX_SIZE;
                    }
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    bitmapCopy = bitmap;
                } else {
                    bitmapCopy = null;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                // The stream is closed before throwing, so the catch block does not leave it open.
                out.close();
                throw new IOException("Could not decode the picked image");
            }
            out.close();
            if (bitmap != null) {
                // The bitmap is recycled once its JPEG bytes are written; only the file is kept
                // past this point.
                bitmap.recycle();
                System.gc();
            }
            if (bitmapCopy != null) {
                bitmapCopy.recycle();
                System.gc();
            }
            // selectedFiles and the photo frames are updated through runOnUiThread, only after the
            // stream is closed and the bitmaps are recycled.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageCopyTask.this.activity.selectedFiles.put(ImageCopyTask.this.key, destImageFile);
                    ImageCopyTask.this.activity.hideProgressDialog();
                    ImageCopyTask.this.activity.updatePhotoFrames();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Logger logger2 = this.activity.logger;
            logger2.log(Logger.LogLevel.E, "IOException e: " + e);
            Bundle errorResult = new Bundle();
            errorResult.putString("class", "RewardsManualUploadActivity");
            errorResult.putString("method", "copySelectedImage");
            errorResult.putString("error_message", e.getMessage());
            EventsManager.logException(errorResult, e, null);
            this.activity.hideProgressDialog();
            RewardsManualUploadActivity rewardsManualUploadActivity = this.activity;
            rewardsManualUploadActivity.runOnUiThread(new ShowErrorRunnable(rewardsManualUploadActivity, R.string.error_permissions_required, 1));
        }
    }
}
