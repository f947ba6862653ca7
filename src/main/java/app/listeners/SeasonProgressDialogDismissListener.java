/*
 * Dismisses the bottom-sheet dialog given to its constructor on the season progress screen. It is
 * bound to that one dialog, so each dialog needs its own instance of this listener.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SeasonProgressDialogDismissListener extends ThrottledClickListener {
  public final SeasonProgressActivity activity;
  public final BottomSheetDialog dialog;

  public SeasonProgressDialogDismissListener(
      SeasonProgressActivity activity, BottomSheetDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onSingleClick(View view) {
    dialog.dismiss();
  }
}
