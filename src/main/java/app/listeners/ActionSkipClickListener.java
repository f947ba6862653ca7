package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionAnswerActivity;

/**
 * Skip option of the action menu: asks for the action to be skipped (the reply arrives in
 * setLoading / onClaimError) and closes the menu.
 */
public class ActionSkipClickListener extends ThrottledClickListener {
    public final ActionAnswerActivity activity;

    public ActionSkipClickListener(ActionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.D, "action skip");
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().requester.claimReward(activity.optionUuid);
        activity.actionMenuDialog.dismiss();
    }
}
