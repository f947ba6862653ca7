/*
 * Enables the rate-app positive button only while the watched text is not empty, and checks this
 * on every change; the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.RateAppActivity;

public class RateAppTextWatcher implements TextWatcher {
  public final RateAppActivity activity;

  public RateAppTextWatcher(RateAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    // For example, deleting the last character leaves length 0 and disables the button again.
    activity.positiveButton.setEnabled(sequence.length() > 0);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void afterTextChanged(Editable editable) {}
}
