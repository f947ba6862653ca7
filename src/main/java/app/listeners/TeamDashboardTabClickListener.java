/*
 * Opens the single-user view for the team dashboard tab that was clicked.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamDashboardTabClickListener extends ThrottledClickListener {
  public final TeamDashboardActivity activity;

  public TeamDashboardTabClickListener(TeamDashboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    // The view's tag must hold an integer as text: a tag of "2" passes 2, a missing tag throws
    // NullPointerException and non-numeric text throws NumberFormatException.
    TeamDashboardActivity.openSingleUserView(
        activity, Integer.parseInt(view.getTag().toString()));
  }
}
