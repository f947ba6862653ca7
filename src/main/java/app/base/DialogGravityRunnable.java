/*
 * A runnable that GenericDialog.onCreate posts to the main looper. When the dialog has a window,
 * it anchors the dialog at the top centre and moves it yOffset pixels down.
 */
package app.base;

import android.view.Gravity;
import android.view.WindowManager;

public class DialogGravityRunnable implements Runnable {
    public final GenericDialog dialog;

    public DialogGravityRunnable(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A yOffset of 0 or less, the default, leaves the window's placement untouched.
        if (dialog.yOffset > 0 && dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.y = dialog.yOffset;
        }
    }
}
