/*
 * Reacts to every edit of the team search text. The adapter's teams are cleared, its
 * lastNotifiedPosition is reset and it is notified before any new request, so old results never
 * mix with new ones. A null sequence stops after that reset.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyrenix.consumer.TeamActivity;

public class TeamSearchTextWatcher implements TextWatcher {
  public final TeamActivity activity;

  public TeamSearchTextWatcher(TeamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    activity.teamsAdapter.teams.clear();
    activity.teamsAdapter.lastNotifiedPosition = -1;
    activity.teamsAdapter.notifyDataSetChanged();
    if (sequence != null) {
      activity.searchText = sequence.toString();
      activity.lastTeamId = -1;
      // A request is sent for every non-null text, including empty and short ones, before the
      // visibility branches below run.
      activity
          .getRequestCanceller()
          .requester
          .requestJoin(activity.searchText, activity.filterType, activity.lastTeamId);
      // For example, "" shows the list and refreshes the data, "ab" (length 2) hides both the list
      // and the no-results layout, and "abc" turns on the refresh indicator.
      if (activity.searchText.length() == 0) {
        activity.teamsRecyclerView.setVisibility(View.VISIBLE);
        activity.noResultsLayout.setVisibility(View.INVISIBLE);
        activity.refreshData();
      } else if (activity.searchText.length() < 3) {
        activity.teamsRecyclerView.setVisibility(View.INVISIBLE);
        activity.noResultsLayout.setVisibility(View.INVISIBLE);
      } else {
        activity.teamsRefreshLayout.setRefreshing(true);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {}
}
