/*
 * A throttled click handler for the reset button that hands the owning ResetPasswordFragment to
 * its static submitPassword method.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class ResetButtonClickListener extends ThrottledClickListener {

  public final ResetPasswordFragment outer;

  public ResetButtonClickListener(ResetPasswordFragment outer) {
    this.outer = outer;
  }

  @Override
  public void onSingleClick(View v) {
    outer.logger.log(Logger.LogLevel.I, "resetButton.onSingleClick()");
    ResetPasswordFragment.submitPassword(outer);
  }
}
