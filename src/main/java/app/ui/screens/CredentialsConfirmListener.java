/*
 * Handles the positive button of the account dialog on LoginFragment. It copies the fragment's
 * password into SessionManager and its email or phone into the consumer_email preference, closes
 * the dialog, and opens phone verification outside the forgot-password flow.
 */
package app.ui.screens;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cyrenix.managers.SessionManager;

import app.location.PrefManager;
import app.util.Logger;

public class CredentialsConfirmListener implements DialogInterface.OnClickListener {

  public final LoginFragment outer;

  public CredentialsConfirmListener(LoginFragment outer) {
    this.outer = outer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    outer.logger.log(Logger.LogLevel.I, "positiveButton.onClick()");
    SessionManager.consumerPassword = outer.password;
    PrefManager.put("consumer_email", outer.emailOrPhone);
    outer.accountDialog.dismiss();
    Bundle returnBundle = new Bundle();
    returnBundle.putBoolean("EXTRA_FORGOT_PASSWORD", false);
    outer.getListener().openPhoneVerification(returnBundle);
  }
}
