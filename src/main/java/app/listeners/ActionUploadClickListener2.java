/*
 * Opens the upload screen's action menu on click by handing the stored activity to
 * ActionUploadActivity.showActionMenu.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionUploadActivity;

import app.util.ThrottledClickListener;

/**
 * Opens the action menu on click.
 */
public class ActionUploadClickListener2 extends ThrottledClickListener {
  /**
   * Target activity given to the static menu helper; fixed at construction.
   */
  private final ActionUploadActivity activity;

  public ActionUploadClickListener2(ActionUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    ActionUploadActivity.showActionMenu(activity);
  }
}
