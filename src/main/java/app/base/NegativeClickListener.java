/*
 * A throttled handler for GenericDialog's negative button. It calls negativeListener.onCancelled,
 * so that listener must be set, then dismisses the dialog if closeOnAction is true.
 */
package app.base;

import android.view.View;

import app.util.ThrottledClickListener;

public class NegativeClickListener extends ThrottledClickListener {

    public final GenericDialog dialog;

    public NegativeClickListener(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View v) {
        dialog.negativeListener.onCancelled();
        if (dialog.closeOnAction) {
            dialog.dismiss();
        }
    }
}
