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
        ActionSurveyActivity.getPresenterForSteps(this.activity).log(Logger.Level.D, "action info");
        Action action = this.activity.action;
        // With no action loaded, no dialog is shown, but the menu is still dismissed below.
        if (action != null) {
            String explanation = action.getExplanation();
            this.activity.logger.log(Logger.Level.I, "showWhyAmISeeingThisDialog() explanation: " + explanation);
            // A blank explanation is logged as an error, and no empty dialog is shown.
            if (BTUtils.isNotBlank(explanation)) {
                GenericDialog dialog = new GenericDialog(this.activity);
                dialog.setTopTitleRes(R.string.why_am_i_seeing_this_title);
                dialog.accentBackground = true;
                dialog.iconRes = R.drawable.ic_ads;
                // 0.54 means 54 percent.
                dialog.heightPercentage = 0.54F;
                dialog.o0 = true;
                dialog.setTitleRes(R.string.waist_explanation_title);
                dialog.messageText = explanation;
                dialog.I0(this.activity.k1(), "dialog");

            } else {
                this.activity.logger.log(Logger.Level.E, "Invalid explanation.");
            }
        }

        // The menu is dismissed on every path, whether or not the dialog appeared.
        this.activity.actionMenuDialog.dismiss();
    }
}
