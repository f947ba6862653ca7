package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.adapters.FriendSearchAdapter;
import app.util.Logger;
import com.cyrenix.consumer.FriendSearchActivity;

public class FriendSearchTextWatcher implements TextWatcher {
    public final FriendSearchActivity activity;

    public FriendSearchTextWatcher(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // don't do anything
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // clear the previous results
        FriendSearchAdapter adapter = this.activity.searchAdapter;
        FriendSearchAdapter.logger.log(Logger.LogLevel.I, "clear()");
        adapter.users.clear();
        // notify the adapter's observers of the change
        adapter.notifyDataSetChanged();
        // A changed query starts again from the first page. Runs on every change: a short query
        // sends nothing but still cancels the pending search.
        this.activity.currentPage = 1;
        this.activity.getRequestCanceller().listener.showMessage(s.toString(), this.activity.currentPage);

        // Queries under 3 characters, such as "ab", reset paging to page 1 and hide both the
        // results and the empty state.
        if (s.length() < 3) {
            this.activity.currentPage = 1;
            this.activity.resultsRecyclerView.setVisibility(View.INVISIBLE);
            this.activity.noResultsLayout.setVisibility(View.INVISIBLE);
        } else {
            // Only queries of 3 or more characters are stored. A shorter query keeps the previous
            // searchQuery.
            this.activity.searchQuery = s.toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // don't do anything
    }
}
