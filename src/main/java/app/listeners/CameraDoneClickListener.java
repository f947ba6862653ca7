/*
 * Finishes CameraActivity with RESULT_OK, giving back the path of the captured picture's output
 * file so the caller can read it like a picked image.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CameraActivity;

/**
 * Accepts the captured picture: returns the output file the same way a gallery pick does, and
 * finishes.
 */
public class CameraDoneClickListener extends ThrottledClickListener {

    private final CameraActivity activity;

    public CameraDoneClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonFinish.onSingleClick()");
        Intent intent = new Intent();
        // The file location is turned into a Uri from its string form and stored under
        // MediaStore.EXTRA_OUTPUT, the key callers read for a capture target.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(CameraActivity.resolveOutputFile(activity).toString()));
        // The result must be set before finish(); a result set afterwards would not reach the
        // caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
