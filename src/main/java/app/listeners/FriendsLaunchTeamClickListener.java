/*
 * Yes-button handler on the friends activity's secondDialog: it dismisses the dialog and then
 * finishes the activity with result code 100.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendsActivity;

public class FriendsLaunchTeamClickListener extends ThrottledClickListener {
  public final FriendsActivity activity;

  public FriendsLaunchTeamClickListener(FriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger.log(Logger.LogLevel.I, "yesButton.onSingleClick()");
    activity.secondDialog.dismiss();
    activity.logger.log(Logger.LogLevel.I, "launchTeamActivity()");
    // The result must be set before finish(), or the caller will not receive the code 100.
    activity.setResult(100);
    activity.finish();
  }
}
