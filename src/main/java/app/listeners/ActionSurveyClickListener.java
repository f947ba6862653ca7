/*
 * On click, passes the held activity to the static showActionMenu of ActionSurveyActivity; the
 * clicked view is not read.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionSurveyActivity;

public class ActionSurveyClickListener extends ThrottledClickListener {

    public final ActionSurveyActivity activity;

    public ActionSurveyClickListener(ActionSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        ActionSurveyActivity.showActionMenu(activity);
    }
}
