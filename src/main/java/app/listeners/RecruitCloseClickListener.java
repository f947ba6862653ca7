/*
 * Close-image handler for the recruit screen's invitation-sent dialog: it logs through the logger
 * from ActionRecruitActivity.getLoggerForCopy and then dismisses the dialog.
 * RecruitDismissRunnable dismisses the same dialog without logging.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionRecruitActivity;

public class RecruitCloseClickListener extends ThrottledClickListener {
  public final ActionRecruitActivity activity;

  public RecruitCloseClickListener(ActionRecruitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    ActionRecruitActivity.getLoggerForCopy(activity)
        .log(Logger.LogLevel.I, "closeImage.onSingleClick()");
    activity.invitationSentDialog.dismiss();
  }
}
