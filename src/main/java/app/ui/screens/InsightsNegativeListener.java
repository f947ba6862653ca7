/*
 * Handles the negative choice of a dialog shown over the insights screen by logging it, dismissing
 * the dialog and removing the grey backdrop from the hosting activity.
 */
package app.ui.screens;

import app.base.GenericDialog;
import app.util.Logger;

import com.cyrenix.consumer.InsightsActivity;

public class InsightsNegativeListener implements GenericDialog.NegativeListener {
    public final SegmentsFragment fragment;
    public final GenericDialog dialog;

    public InsightsNegativeListener(SegmentsFragment fragment, GenericDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCancelled() {
        fragment.logger.log(Logger.LogLevel.I, "onNegative()");
        dialog.dismiss();
        // The cast requires the host to be an InsightsActivity; the null check only covers a
        // detached fragment.
        if (fragment.getActivity() != null) {
            ((InsightsActivity) fragment.getActivity()).hideGreyBackground();
        }
    }
}
