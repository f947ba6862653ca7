/*
 * Closes the upload screen on click by finishing the stored activity, with no logging or saving
 * first.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionUploadActivity;

import app.util.ThrottledClickListener;

/**
 * Finishes the activity on click.
 */
public class ActionUploadCloseListener extends ThrottledClickListener {
  /**
   * Activity finished on click; set once in the constructor.
   */
  private final ActionUploadActivity activity;

  public ActionUploadCloseListener(ActionUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.finish();
  }
}
