/*
 * Builds and shows an explanation dialog from the current action's text, and logs instead when
 * there is no usable text.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionUploadActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

/**
 * Info option of the action menu: shows the action's explanation dialog, then always closes the
 * menu.
 */
public class WhyAmISeeingClickListener extends ThrottledClickListener {
    public final ActionUploadActivity activity;

    public WhyAmISeeingClickListener(ActionUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.D, "action info");
        // With no action loaded nothing is shown and nothing more is logged, yet the menu below is
        // still dismissed.
        if (activity.action != null) {
            String explanation = activity.action.getExplanation();
            activity.logger.log(Logger.LogLevel.I, "showWhyAmISeeingThisDialog() explanation: " + explanation);
            // Only text that BTUtils.isNotBlank accepts opens a dialog; any other value is logged
            // as an error and no dialog appears.
            if (BTUtils.isNotBlank(explanation)) {
                GenericDialog dialog = new GenericDialog(activity);
                dialog.setTopTitleRes(R.string.why_am_i_seeing_this_title);
                dialog.showAccent = true;
                dialog.headerImageRes = R.drawable.ic_ads;
                dialog.widthPercentage = 0.54f;
                dialog.showCloseButton = true;
                dialog.setTitleRes(R.string.waist_explanation_title);
                dialog.messageText = explanation;
                // The dialog is shown through the activity's support fragment manager under the
                // tag "dialog".
                dialog.show(activity.getSupportFragmentManager(), "dialog");
            } else {
                activity.logger.log(Logger.LogLevel.E, "Invalid explanation.");
            }
        }
        // Reached on every path, including the null-action and blank-text cases.
        activity.actionSheet.dismiss();
    }
}
