/*
 * Handles the keyboard search action in the team search field. On IME_ACTION_SEARCH it clears
 * focus from the edit text and, if the activity accepts the query, requests teams for searchText
 * and filterType.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrenix.consumer.TeamActivity;

public class TeamSearchEditorActionListener implements TextView.OnEditorActionListener {
  public final TeamActivity activity;
  public final EditText editText;

  public TeamSearchEditorActionListener(TeamActivity activity, EditText editText) {
    this.activity = activity;
    this.editText = editText;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      editText.clearFocus();
      if (activity.isSearchQueryValid()) {
        // The -1 start id matches the value TeamSearchTextWatcher stores in lastTeamId before it
        // sends its own request.
        activity
            .getRequestCanceller()
            .requester
            .requestJoin(activity.searchText, activity.filterType, -1L);
      }
      // Returns true even when the query is rejected, so the search action is consumed; any other
      // action returns false and gets default handling.
      return true;
    }
    return false;
  }
}
