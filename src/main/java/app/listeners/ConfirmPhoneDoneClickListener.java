/*
 * Finishes the phone-confirmation screen with Activity.RESULT_OK when the done control is clicked.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionConfirmPhoneActivity;

public class ConfirmPhoneDoneClickListener extends ThrottledClickListener {
  public final ActionConfirmPhoneActivity.ConfirmPhoneHost host;

  public ConfirmPhoneDoneClickListener(ActionConfirmPhoneActivity.ConfirmPhoneHost host) {
    this.host = host;
  }

  @Override
  public void onSingleClick(View view) {
    // The result is set before finish() so that the launching activity receives RESULT_OK rather
    // than the default canceled result.
    host.activity.setResult(Activity.RESULT_OK);
    host.activity.finish();
  }
}
