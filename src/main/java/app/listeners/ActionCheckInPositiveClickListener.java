/*
 * Handles the positive button of the check-in screen: it hides the dialogs layout, then asks the
 * activity to request places using the device location.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionCheckInActivity;

public class ActionCheckInPositiveClickListener extends ThrottledClickListener {

    private final ActionCheckInActivity activity;

    public ActionCheckInPositiveClickListener(ActionCheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.D, "buttonPositive.onSingleClick()");
        // The layout is hidden before the request starts, so the prompt is gone however the places
        // request turns out.
        activity.dialogsLayout.setVisibility(View.GONE);
        activity.requestPlacesWithMyLocation();
    }
}
