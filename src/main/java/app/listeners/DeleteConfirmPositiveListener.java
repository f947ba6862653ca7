/*
 * Runs when the profile screen's first delete dialog is confirmed. It dismisses that dialog and
 * builds a second confirmation dialog, which it stores in the activity's confirmDialogFragment
 * field. Its yes and cancel buttons are wired to ProfileDialogCallback and ProfileDialogCallback2.
 */
package app.listeners;

import app.base.GenericDialog;
import app.util.Logger;
import com.cyrenix.consumer.ProfileActivity;
import com.cyrenix.consumer.R;

/**
 * This listener starts the delete confirmation dialog, when user confirms the first deletion dialog.
 */

public class DeleteConfirmPositiveListener implements GenericDialog.PositiveListener {
    private final ProfileActivity activity;

    public DeleteConfirmPositiveListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        // The first dialog is dismissed before the second is created, so the two never show at the
        // same time.
        activity.deleteDialogFragment.dismiss();
        activity.logger.log(Logger.LogLevel.I, "showDeleteConfirmationDialog()");
        activity.confirmDialogFragment = new GenericDialog(activity);
        activity.confirmDialogFragment.setTitleRes(R.string.delete_confirmation_title);
        activity.confirmDialogFragment.setMessageRes(R.string.delete_confirmation_message);
        activity.confirmDialogFragment.setPositiveButtonRes(R.string.button_yes_sure);
        activity.confirmDialogFragment.setNegativeButtonRes(R.string.button_cancel);
        GenericDialog dialog = activity.confirmDialogFragment;
        dialog.closeOnAction = true;
        dialog.showCloseButton = true;
        // setCancelable(false) stops back presses and outside taps from closing it. Only its
        // buttons or its close button end it.
        dialog.setCancelable(false);
        activity.confirmDialogFragment.positiveListener = new ProfileDialogCallback(activity);
        activity.confirmDialogFragment.negativeListener = new ProfileDialogCallback2(activity);
        activity.confirmDialogFragment.show(activity.getSupportFragmentManager(), "deleteConfirmationDialog");
    }
}
