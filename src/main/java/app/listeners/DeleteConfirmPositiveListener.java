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

    /**
     * Order matters: the first delete dialog is handled before the confirmation dialog is built.
     * The new dialog is stored on the activity, so later code can reach it.
     */
    @Override
    public void onConfirm() {
        activity.deleteDialogFragment.C0(false, false);
        activity.logger.log(Logger.Level.I, "showDeleteConfirmationDialog()");
        activity.deleteConfirmationDialog = new GenericDialog(activity);
        activity.deleteConfirmationDialog.setTitle(R.string.delete_confirmation_title);
        activity.deleteConfirmationDialog.setMessage(R.string.delete_confirmation_message);
        activity.deleteConfirmationDialog.setPositiveText(R.string.button_yes_sure);
        activity.deleteConfirmationDialog.setNegativeText(R.string.button_cancel);
        GenericDialog dialog = activity.deleteConfirmationDialog;
        dialog.closeOnAction = true;
        dialog.showCloseButton = true;
        dialog.H0(false);
        // Yes continues to account deletion and Cancel goes to the cancelled listener. Because
        // closeOnAction is set, the dialog closes after either button.
        activity.deleteConfirmationDialog.positiveListener = new DeleteAccountConfirmedListener(activity);
        activity.deleteConfirmationDialog.negativeListener = new DeleteAccountCancelledListener(activity);
        activity.deleteConfirmationDialog.I0(activity.k1(), "deleteConfirmationDialog");
    }
}
