/*
 * Save button of the insight edit screen: reads the item id and the current description text,
 * passes both to the presenter's delegate through onItemFailed, then flips the editing flag.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.InsightsEditItemActivity;

import app.content.ContentPresenter;
import app.util.ThrottledClickListener;

/**
 * Passes the edited description to the presenter and toggles the editing state.
 */
public class InsightsEditItemSaveListener extends ThrottledClickListener {
  private final InsightsEditItemActivity activity;

  public InsightsEditItemSaveListener(InsightsEditItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    ContentPresenter presenter = activity.getRequestCanceller();
    long dataPointUserId = activity.dataPointUserId;
    // Text is read at click time, so it holds whatever the user has typed, including an empty
    // string.
    String description = activity.dataDescription.getText().toString();
    presenter.delegate.onItemFailed(dataPointUserId, description);
    // Toggled rather than cleared, so each click switches the edit state.
    activity.isEditing = !activity.isEditing;
  }
}
