/*
 * Explains why an action was shown on the action survey screen. A click reads the explanation from
 * the activity's current action. If that text is not blank, it is shown in a GenericDialog built
 * here; a blank explanation is only logged as an error.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionSurveyActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Action;
import com.cyrenix.utils.BTUtils;

public class ActionSurveyWhyClickListener extends ThrottledClickListener {
    public final ActionSurveyActivity activity;

    public ActionSurveyWhyClickListener(ActionSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.D, "action info");
        Action action = this.activity.action;
        // With no action, nothing is shown, but the menu below is still dismissed.
        if (action != null) {
            String explanation = action.getExplanation();
            this.activity.logger.log(Logger.LogLevel.I, "showWhyAmISeeingThisDialog() explanation: " + explanation);
            if (BTUtils.isNotBlank(explanation)) {
                GenericDialog dialog = new GenericDialog(this.activity);
                dialog.setTopTitleRes(R.string.why_am_i_seeing_this_title);
                dialog.showAccent = true;
                dialog.headerImageRes = R.drawable.ic_ads;
                dialog.widthPercentage = 0.54F;
                dialog.dismissOnBack = true;
                dialog.setTitleRes(R.string.waist_explanation_title);
                dialog.messageText = explanation;
                dialog.show(this.activity.getSupportFragmentManager(), "dialog");

            } else {
                this.activity.logger.log(Logger.LogLevel.E, "Invalid explanation.");
            }
        }

        // Runs on every path, so the action menu closes whether or not a dialog appeared.
        this.activity.actionMenuDialog.dismiss();
    }
}
