/*
 * Rotates a staged photo in RewardsManualUploadActivity. The clicked view's tag gives the slot
 * position, which selects a file through getSelectedFileKey. That file's bitmap is rotated by 270
 * degrees, written back over the file as JPEG, and shown in the same slot's frame.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.cyrenix.consumer.RewardsManualUploadActivity;
import com.cyrenix.utils.BTUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class RewardsPhotoRotateClickListener extends ThrottledClickListener {

    public final RewardsManualUploadActivity activity;

    public RewardsPhotoRotateClickListener(RewardsManualUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "photoRotation.onSingleClick() tag: " + v.getTag());

        // The tag must hold an Integer. Another type throws ClassCastException, and a null tag
        // throws NullPointerException on unboxing.
        int position = (int)v.getTag();
        rotatePhoto(activity, position);
    }

    private void rotatePhoto(RewardsManualUploadActivity activity, int position) {
        activity.logger.log(Logger.LogLevel.I, "rotatePhoto() position: " + position);

        // position is first turned into a key by getSelectedFileKey, and that key looks up the
        // File in selectedFiles.
        File photo = activity.selectedFiles.get(activity.getSelectedFileKey(position));
        Bitmap bmp = activity.loadAvatarBitmap(Uri.fromFile(photo));
        bmp = BTUtils.rotateBitmap(bmp, 270);

        if(photo != null) {
            // The file is overwritten in place at JPEG quality 100, so each click re-encodes it.
            // An IOException is only printed.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // photoFrames is indexed by the same position as the tag. The frame gets the rotated
        // bitmap even when the write failed.
        activity.photoFrames.get(position).stagedPhoto.setImageBitmap(bmp);
    }
}
