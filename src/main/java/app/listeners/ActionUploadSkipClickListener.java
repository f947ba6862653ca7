package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionUploadActivity;

/**
 * Skip option of the action menu: asks for the action to be skipped (the reply arrives in
 * showClaimed / showClaimError) and closes the menu.
 */
public class ActionUploadSkipClickListener extends ThrottledClickListener {
    public final ActionUploadActivity activity;

    public ActionUploadSkipClickListener(ActionUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.D, "action skip");
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().repository.claimReward(activity.actionUuid);
        activity.actionSheet.dismiss();
    }
}
