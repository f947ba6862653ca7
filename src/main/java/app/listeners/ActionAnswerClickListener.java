/*
 * Opens the answer screen's action menu when the view is clicked, by passing the stored activity
 * to the static ActionAnswerActivity.openActionMenu2 helper.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionAnswerActivity;

import app.util.ThrottledClickListener;

/**
 * Opens the action menu on click.
 */
public class ActionAnswerClickListener extends ThrottledClickListener {
  /**
   * Held so the click handler can give the menu helper its target; set once in the constructor.
   */
  private final ActionAnswerActivity activity;

  public ActionAnswerClickListener(ActionAnswerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    ActionAnswerActivity.openActionMenu2(activity);
  }
}
