/*
 * A throttled handler for GenericDialog's positive button. It calls positiveListener.onConfirmed,
 * so that listener must be set, then dismisses the dialog if closeOnAction is true.
 */
package app.base;

import android.view.View;

import app.util.ThrottledClickListener;

public class PositiveClickListener
    extends ThrottledClickListener {

    public final GenericDialog dialog;

    public PositiveClickListener(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        dialog.positiveListener.onConfirmed();
        if (dialog.closeOnAction) {
            dialog.dismiss();
        }
    }
}
