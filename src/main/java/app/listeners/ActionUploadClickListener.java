/*
 * Starts the camera for the upload flow when the icon is tapped.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionUploadActivity;

/**
 * Action Upload Click Listener
 *
 */

public class ActionUploadClickListener extends ThrottledClickListener {

    public final ActionUploadActivity activity;

    public ActionUploadClickListener(ActionUploadActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        // The icon is made unclickable first so it cannot open the camera a second time. This
        // listener never makes it clickable again.
        activity.iconImageView.setClickable(false);
        activity.openCamera();
    }

}
