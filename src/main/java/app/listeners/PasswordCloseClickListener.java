/*
 * Closes ManageAccountsActivity's password popup when its close icon is tapped, after logging the
 * tap.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ManageAccountsActivity;

/**
 * Close icon of the bank password popup: dismisses the popup.
 */
public class PasswordCloseClickListener extends ThrottledClickListener {
    public final ManageAccountsActivity activity;

    public PasswordCloseClickListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "imageViewClose.onSingleClick()");
        // Only dismisses the popup; nothing typed into it is read or saved here.
        activity.alertDialog.dismiss();
    }
}
