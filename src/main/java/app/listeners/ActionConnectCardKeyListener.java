/*
 * Lets a dialog close on the back key: onKey dismisses the dialog for KEYCODE_BACK and reports the
 * key as consumed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cyrenix.consumer.ActionConnectCardActivity;

public class ActionConnectCardKeyListener implements DialogInterface.OnKeyListener {

    public final ActionConnectCardActivity activity;

    public ActionConnectCardKeyListener(ActionConnectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }

        // Returning false leaves every other key to the dialog's normal handling.
        return false;
    }
}
