/*
 * The key listener that GenericDialog attaches to its live dialog. On the back key it can notify
 * the dialog's dismissCallback and can dismiss the dialog, depending on the cancelable and
 * dismissOnBack flags.
 */
package app.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final GenericDialog dialog;

    public DialogKeyListener(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back notifies dismissCallback only when the dialog is cancelable or dismissOnBack is
            // set.
            if (this.dialog.dismissCallback != null &&
                (this.dialog.cancelable  || this.dialog.dismissOnBack)) {

                this.dialog.dismissCallback.onDismissed();
            }

            if (this.dialog.dismissOnBack) {
                this.dialog.dismiss();
            }
        }

        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs
        // afterwards.
        return false;
    }
}
