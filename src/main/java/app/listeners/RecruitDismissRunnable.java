/*
 * Runnable that dismisses the recruit activity's invitation-sent dialog when run, so callers can
 * schedule the dismissal instead of waiting for a click.
 */
package app.listeners;

import com.cyrenix.consumer.ActionRecruitActivity;

public class RecruitDismissRunnable implements Runnable {
  public final ActionRecruitActivity activity;

  public RecruitDismissRunnable(ActionRecruitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.invitationSentDialog.dismiss();
  }
}
