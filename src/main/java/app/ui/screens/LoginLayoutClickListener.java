/*
 * Throttled tap handler on the login layout that logs each tap at warning level and hides the
 * login fragment's soft keyboard.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class LoginLayoutClickListener extends ThrottledClickListener {

  public final LoginFragment fragment;

  public LoginLayoutClickListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onSingleClick(View v) {
    fragment.logger.log(Logger.LogLevel.W, "loginLayout.onSingleClick()");
    fragment.hideSoftKeyboard();
  }
}
