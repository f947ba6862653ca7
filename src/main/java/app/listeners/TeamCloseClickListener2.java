/*
 * Close-image handler for the team screen's requirementsDialog: it writes an info log line and
 * dismisses the dialog, with no other effect on the activity.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamCloseClickListener2 extends ThrottledClickListener {
  public final TeamActivity activity;

  public TeamCloseClickListener2(TeamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.I, "closeImage.onSingleClick()");
    activity.requirementsDialog.dismiss();
  }
}
