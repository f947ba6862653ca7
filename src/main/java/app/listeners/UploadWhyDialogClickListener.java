/*
 * Shows a dialog that explains the upload screen's current action, then closes the options sheet.
 * If action is set and its explanation is not blank, a GenericDialog with a fixed title, header
 * image and close button shows the explanation under the tag "dialog". A blank explanation is
 * logged as an error instead.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionUploadFileActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

public class UploadWhyDialogClickListener extends ThrottledClickListener {
  public final ActionUploadFileActivity activity;

  public UploadWhyDialogClickListener(ActionUploadFileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.D, "action info");
    // A null action skips both the dialog and the error log and goes straight to closing the
    // sheet.
    if (activity.action != null) {
      String explanation = activity.action.getExplanation();
      activity.logger.log(
          Logger.LogLevel.I, "showWhyAmISeeingThisDialog() explanation: " + explanation);
      if (BTUtils.isNotBlank(explanation)) {
        GenericDialog dialog = new GenericDialog(activity);
        dialog.setTopTitleRes(R.string.why_am_i_seeing_this_title);
        dialog.showAccent = true;
        dialog.headerImageRes = R.drawable.ic_ads;
        dialog.widthPercentage = 0.54F;
        dialog.showCloseButton = true;
        dialog.setTitleRes(R.string.waist_explanation_title);
        dialog.messageText = explanation;
        dialog.show(activity.getSupportFragmentManager(), "dialog");
      } else {
        activity.logger.log(Logger.LogLevel.E, "Invalid explanation.");
      }
    }
    // The options sheet is dismissed on every path: after the dialog, after a blank explanation,
    // and when action is null.
    activity.optionsSheet.dismiss();
  }
}
