/*
 * Treats a tap on the cropping screen's back button like the system back action, by calling
 * onBackPressed on the activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CroppingActivity;

public class CroppingBackClickListener extends ThrottledClickListener {

    private final CroppingActivity activity;

    public CroppingBackClickListener(CroppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }

}
