/*
 * Closes the dialog it is attached to when the back key is reported, and leaves every other key to
 * the dialog's default handling.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cyrenix.consumer.ActionConnectRewardsActivity;

public class ActionConnectKeyListener implements DialogInterface.OnKeyListener {

    public final ActionConnectRewardsActivity activity;

    public ActionConnectKeyListener(ActionConnectRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key code is checked, not the event action, so both the down and up events of a
        // back press reach dismiss; returning true marks the key as consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
