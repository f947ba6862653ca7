/*
 * Throttled tap handler on the forgot-password screen's login text: it logs the tap, then asks the
 * fragment's listener to open login, so getListener must be non-null.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class LoginTextClickListener2 extends ThrottledClickListener {
  public final ForgotPasswordFragment fragment;

  public LoginTextClickListener2(ForgotPasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onSingleClick(View v) {
    fragment.logger.log(Logger.LogLevel.I, "loginText.onSingleClick()");
    fragment.getListener().openLogin();
  }
}
