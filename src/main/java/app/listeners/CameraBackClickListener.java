/*
 * Back button of the camera screen, built on ThrottledClickListener; a click runs
 * CameraActivity.onBackPressed, so it behaves like the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CameraActivity;

public class CameraBackClickListener extends ThrottledClickListener {

    private final CameraActivity activity;

    public CameraBackClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }

}
