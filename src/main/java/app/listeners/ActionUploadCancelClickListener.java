/*
 * Sends the upload screen back to its action menu when cancel is tapped, by calling the activity's
 * static showActionMenu with that activity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionUploadFileActivity;

public class ActionUploadCancelClickListener extends ThrottledClickListener {

    private final ActionUploadFileActivity activity;

    public ActionUploadCancelClickListener(ActionUploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ActionUploadFileActivity.showActionMenu(activity);
    }
}
