/*
 * Text watcher on the new-password field that rechecks the length on every change and enables the
 * fragment's reset button only at 8 or more characters: 7 disables it, 8 enables it.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordTextWatcher2 implements TextWatcher {
  public final ResetPasswordFragment fragment;

  public PasswordTextWatcher2(ResetPasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // the password needs at least 8 characters
    boolean enableResetButton = s.length() >= 8;
    fragment.resetButton.setEnabled(enableResetButton);
  }

  @Override public void afterTextChanged(Editable s) {

  }
}
