/*
 * Editor-action handler for the reset-password field that logs every action with its id and key
 * event, and submits the password through ResetPasswordFragment.submitPassword when the action id
 * is 6.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.Logger;

public class PasswordEditorActionListener implements TextView.OnEditorActionListener {

  public final ResetPasswordFragment fragment;

  public PasswordEditorActionListener(ResetPasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    fragment.logger.log(Logger.LogLevel.I,
        "passwordEdit.onEditorAction() actionId: " + actionId + " event: " + event);
    // EditorInfo.IME_ACTION_DONE
    if (actionId == 6) {
      ResetPasswordFragment.submitPassword(fragment);
    }

    // Returning false leaves the action unconsumed, so the text view still applies its default
    // handling afterwards.
    return false;
  }
}
