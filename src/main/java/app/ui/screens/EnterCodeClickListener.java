/*
 * Throttled tap handler for the code-entry button: it logs the tap through the fragment's logger,
 * then passes the fragment to the static CodeVerificationFragment.submitCode.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class EnterCodeClickListener extends ThrottledClickListener {

  public final CodeVerificationFragment fragment;

  public EnterCodeClickListener(CodeVerificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onSingleClick(View v) {
    fragment.logger.log(Logger.LogLevel.I, "enterCodeButton.onSingleClick()");
    CodeVerificationFragment.submitCode(fragment);
  }
}
