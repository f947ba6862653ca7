/*
 * Yes-button handler on the team screen's requirementsDialog: it dismisses the dialog and then
 * starts ProfileActivity for a result under request code 435, which comes back to the team
 * activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProfileActivity;
import com.cyrenix.consumer.TeamActivity;

public class TeamProfileClickListener extends ThrottledClickListener {
  public final TeamActivity activity;

  public TeamProfileClickListener(TeamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.I, "yesButton.onSingleClick()");
    activity.requirementsDialog.dismiss();
    activity.logger.log(Logger.LogLevel.I, "launchProfileActivity()");
    activity.startActivityForResult(new Intent(activity, ProfileActivity.class), 435);
  }
}
