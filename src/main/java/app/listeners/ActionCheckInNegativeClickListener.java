/*
 * Opens an explanation dialog when the check-in screen's negative button is tapped; no check-in is
 * started. It sets up a GenericDialog with a header image, a close button, a title resource and
 * message text read from preferences. It then shows the dialog through the activity's fragment
 * manager.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import app.location.PrefManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionCheckInActivity;
import com.cyrenix.consumer.R;

public class ActionCheckInNegativeClickListener extends ThrottledClickListener {

    private final ActionCheckInActivity activity;

    public ActionCheckInNegativeClickListener(ActionCheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.D, "buttonNegative.onSingleClick()");
        activity.logger.log(Logger.LogLevel.I, "showExplanationDialog()");
        GenericDialog dialog = new GenericDialog(activity);
        dialog.showCloseButton = true;
        dialog.showImage = true;
        dialog.headerImageRes = R.drawable.ic_check_in_explanation;
        dialog.widthPercentage = 0.22F;
        dialog.setTitleRes(R.string.action_check_in_explanation_title);
        dialog.closeOnAction = true;
        // The message comes from preferences under check_in_explanation, not from a string
        // resource as the title does.
        dialog.messageText = PrefManager.getString("check_in_explanation", "");
        dialog.messageAlignment = 2;
        // The tag explanationDialog identifies this dialog fragment inside the activity's fragment
        // manager.
        dialog.show(activity.getSupportFragmentManager(), "explanationDialog");
    }
}
