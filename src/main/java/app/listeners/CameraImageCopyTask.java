/*
 * Runnable that decodes the image at the given Uri through the activity's loadAvatarBitmap, writes
 * it as a full-quality JPEG to the activity's output file, and finishes the activity. The result
 * intent carries that path under MediaStore.EXTRA_OUTPUT plus an EXTRA_FROM_STORAGE flag.
 * RESULT_OK is set only when a bitmap was decoded. An IOException is printed and sent to
 * EventsManager, and the activity then stays open.
 */
package app.listeners;

import static app.util.Logger.LogLevel.E;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import common.helpers.StringBuilders;
import app.location.EventsManager;
import com.cyrenix.consumer.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies the selected image to the output file and finishes the activity.
 */
public class CameraImageCopyTask implements Runnable {

    public final CameraActivity activity;
    public final Uri uri;

    public CameraImageCopyTask(final CameraActivity activity, final Uri data) {
        this.activity = activity;
        this.uri = data;
    }

    @Override
    public void run() {
        Bitmap b = null;
        final Intent intent = new Intent();
        File file = CameraActivity.resolveOutputFile(this.activity);
        // The path is parsed as it is, so the resulting Uri carries no file scheme.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(file.toString()));
        intent.putExtra("EXTRA_FROM_STORAGE", true);
        b = this.activity.loadAvatarBitmap(this.uri);
        FileOutputStream out = null;
        try {
            // The file is opened, and so truncated, even when no bitmap was decoded. In that case
            // the activity finishes with no result set, which Android reports as RESULT_CANCELED.
            out = new FileOutputStream(file);
            if (b != null) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                this.activity.setResult(Activity.RESULT_OK, intent);
            }
            out.close();
            if (b != null) {
                // Recycling happens only after compress has written the bitmap and the stream is
                // closed.
                b.recycle();
                System.gc();
            }
            this.activity.finish();
        } catch (IOException e) {
            e.printStackTrace();
            final Bundle bundle = StringBuilders.buildLogBundle(this.activity.logger, E, StringBuilders.appendIoException(e, StringBuilders.newBuilder("IOException e: ")), "class", "CameraActivity");
            bundle.putString("method", "copySelectedImage");
            bundle.putString("error_message", e.getMessage());
            EventsManager.logException(bundle, e, null);
        }
    }
}
