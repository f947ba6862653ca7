package app.listeners;

import android.view.View;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamActivity;

/**
 * Shows the team layout, hides the team created layout and launches the team dashboard.
 */
public class TeamLayoutRunnable implements Runnable {
  private final TeamActivity activity;

  public TeamLayoutRunnable(TeamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Visibility is swapped before the launch, so the team layout, not the created layout, is
    // showing when the dashboard starts.
    activity.findViewById(R.id.teamLayout).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.teamCreatedLayout).setVisibility(View.GONE);
    activity.launchTeamDashboardActivity();
  }
}
