/*
 * Handles the cancel side of a dialog on the insights edit screen. It dismisses the given dialog
 * and resets the given view's background to the value getConfigInt returns for
 * R.color.transparent.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import com.cyrenix.consumer.InsightsEditItemActivity;
import com.cyrenix.consumer.R;

public class InsightsEditDismissListener implements GenericDialog.NegativeListener {

    private final InsightsEditItemActivity activity;
    private final GenericDialog dialog;
    private final View view;

    public InsightsEditDismissListener(InsightsEditItemActivity activity, GenericDialog dialog, View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onCancelled() {
        dialog.dismiss();
        view.setBackgroundColor(activity.getConfigInt(R.color.transparent));
    }
}
