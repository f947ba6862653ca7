/*
 * Handles a throttled tap in the action answer screen: if the activity's current action has a
 * non-blank explanation, it shows a dialog with that text, otherwise it logs an error. The
 * activity's action menu dialog is dismissed afterwards in every case.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionAnswerActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Action;
import com.cyrenix.utils.BTUtils;

public class ActionWhyDialogListener extends ThrottledClickListener {
	public final ActionAnswerActivity activity;

	public ActionWhyDialogListener(ActionAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		activity.logger.log(Logger.LogLevel.D, "action info");
		Action action = activity.action;
		// A null action shows nothing and logs nothing more, but control still reaches the menu
		// dismissal below.
		if (action != null) {
			String explanation = action.getExplanation();
			activity.logger.log(Logger.LogLevel.I, "showWhyAmISeeingThisDialog() explanation: " + explanation);
			if (BTUtils.isNotBlank(explanation)) {
				final GenericDialog dialog = new GenericDialog(activity);
				dialog.setTopTitleRes(R.string.why_am_i_seeing_this_title);
				dialog.showAccent = true;
				dialog.headerImageRes = R.drawable.ic_ads;
				dialog.widthPercentage = 0.54f;
				dialog.showCloseButton = true;
				dialog.setTitleRes(R.string.waist_explanation_title);
				dialog.messageText = explanation;
				dialog.show(activity.getSupportFragmentManager(), "dialog");
			} else {
				activity.logger.log(Logger.LogLevel.E, "Invalid explanation.");
			}
		}
		// Sits outside both checks, so the menu closes whether or not the dialog was shown.
		activity.actionMenuDialog.dismiss();
	}
}
