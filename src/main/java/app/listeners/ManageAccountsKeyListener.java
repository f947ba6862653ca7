/*
 * Dialog key handler on the accounts screen that closes the dialog when back is pressed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cyrenix.consumer.ManageAccountsActivity;

public class ManageAccountsKeyListener implements DialogInterface.OnKeyListener {
    public final ManageAccountsActivity activity;

    public ManageAccountsKeyListener(final ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Returning true marks the back key as consumed. Every other key returns false, so the
        // dialog handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
