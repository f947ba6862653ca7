/*
 * Back button of the team screen: on click calls the activity's onBackPressed, so it acts the same
 * as the system back key.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamActivity;

import app.util.ThrottledClickListener;

/**
 * Implementation for back button.
 */
public class TeamBackClickListener extends ThrottledClickListener {
  private final TeamActivity activity;

  public TeamBackClickListener(TeamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    // Sends the tap through the same back handling as the hardware back button.
    activity.onBackPressed();
  }
}
