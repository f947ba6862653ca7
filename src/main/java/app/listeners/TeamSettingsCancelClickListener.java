/*
 * Cancel button handler for the team settings screen's alertDialog: it logs the click and
 * dismisses the dialog, and changes nothing else on the activity.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamSettingsActivity;

public class TeamSettingsCancelClickListener extends ThrottledClickListener {
  public final TeamSettingsActivity activity;

  public TeamSettingsCancelClickListener(TeamSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "cancelButton.onSingleClick()");
    activity.alertDialog.dismiss();
  }
}
