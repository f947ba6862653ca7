/*
 * A throttled click handler for the negative button that only closes RankingQuestionFragment's
 * skipDialog, with no other side effect.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class DismissDialogClickListener extends ThrottledClickListener {

  public final RankingQuestionFragment outer;

  public DismissDialogClickListener(RankingQuestionFragment outer) {
    this.outer = outer;
  }

  @Override
  public void onSingleClick(View v) {
    outer.logger.log(Logger.LogLevel.I, "buttonNegative.onSingleClick()");
    outer.skipDialog.dismiss();
  }
}
