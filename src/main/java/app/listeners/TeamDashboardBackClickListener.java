package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamDashboardActivity;

import app.util.ThrottledClickListener;

/**
 * Back button of the team dashboard. Goes through onBackPressed, so an open member panel closes
 * first.
 */
public class TeamDashboardBackClickListener extends ThrottledClickListener {
  private final TeamDashboardActivity activity;

  public TeamDashboardBackClickListener(TeamDashboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.onBackPressed();
  }
}
