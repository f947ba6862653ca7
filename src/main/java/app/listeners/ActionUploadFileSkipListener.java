/*
 * Handles the skip action on the upload-file screen. It logs the skip, shows a progress dialog,
 * requests the balance for the activity's current option through its repository, then closes the
 * options sheet.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionUploadFileActivity;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class ActionUploadFileSkipListener extends ThrottledClickListener {

    public final ActionUploadFileActivity activity;

    public ActionUploadFileSkipListener(ActionUploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(LogLevel.D, "action skip");
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().repository.loadBalance(activity.optionUuid);
        activity.optionsSheet.dismiss();
    }
}
