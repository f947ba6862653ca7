/*
 * Watches the password field of the manage-accounts dialog. Each change clears the field error and
 * hides the error image, and the dialog button is enabled only while the text has at least eight
 * characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyrenix.consumer.ManageAccountsActivity;
import com.cyrenix.consumer.R;

/**
 * Implementation for changing input in text.
 */
public class ManageAccountsTextWatcher implements TextWatcher {
  private final ManageAccountsActivity activity;

  public ManageAccountsTextWatcher(ManageAccountsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Clearing the error on every keystroke removes a previous failure message as soon as the user
    // edits.
    activity.passwordInputLayout.setError(null);
    activity.alertDialog.findViewById(R.id.errorImage).setVisibility(View.GONE);

    // Length check only: seven characters leave the button disabled, eight enable it; content is
    // not validated here.
    boolean enable = s.length() >= 8;
    activity.dialogButton.setEnabled(enable);
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
