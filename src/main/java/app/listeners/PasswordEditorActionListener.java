/*
 * Submits the password when the keyboard's Done action fires in the manage accounts screen,
 * passing the activity and the password field's text to ManageAccountsActivity.enterPassword.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;
import com.cyrenix.consumer.ManageAccountsActivity;

import java.util.Objects;

public class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	public final ManageAccountsActivity activity;

	public PasswordEditorActionListener(ManageAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.logger.log(Logger.LogLevel.I, "passwordEdit.onEditorAction() actionId: " + actionId + " event: " + event);
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// requireNonNull throws a NullPointerException if the field's text is null, rather
			// than passing a null on.
			ManageAccountsActivity.enterPassword(activity, Objects.requireNonNull(activity.passwordEditText.getText()).toString());
		}
		// Other action ids are only logged. Returning false leaves the event unconsumed, so the
		// editor's default action handling still runs.
		return false;
	}
}
