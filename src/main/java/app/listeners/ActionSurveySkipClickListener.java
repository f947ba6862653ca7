/*
 * Skips the shown action on the action survey screen: a click shows the activity's progress
 * dialog, asks the fetcher to start the survey for the activity's optionUuid, then dismisses the
 * action menu.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionSurveyActivity;

public class ActionSurveySkipClickListener extends ThrottledClickListener {
    public final ActionSurveyActivity activity;

    public ActionSurveySkipClickListener(ActionSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.D, "action skip");
        this.activity.showProgressDialog(-1);
        this.activity.getRequestCanceller().fetcher.startSurvey(this.activity.optionUuid);
        this.activity.actionMenuDialog.dismiss();
    }
}
