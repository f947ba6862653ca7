/*
 * On click, logs the back-button press and hands it to the activity's onBackPressed, so the back
 * arrow follows the same path as the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.EstimatedValueActivity;

public class EstimatedValueBackClickListener extends ThrottledClickListener {

    public final EstimatedValueActivity activity;

    public EstimatedValueBackClickListener(EstimatedValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "imageViewBack.onSingleClick()");
        activity.onBackPressed();
    }
}
