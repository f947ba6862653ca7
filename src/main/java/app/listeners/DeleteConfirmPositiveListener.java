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
    public void onConfirmed() {
        activity.deleteDialogFragment.dismiss();
        activity.logger.log(Logger.LogLevel.I, "showDeleteConfirmationDialog()");
        activity.deleteConfirmationDialog = new GenericDialog(activity);
        activity.deleteConfirmationDialog.setTitleRes(R.string.delete_confirmation_title);
        activity.deleteConfirmationDialog.setMessageRes(R.string.delete_confirmation_message);
        activity.deleteConfirmationDialog.setPositiveButtonRes(R.string.button_yes_sure);
        activity.deleteConfirmationDialog.setNegativeButtonRes(R.string.button_cancel);
        GenericDialog dialog = activity.deleteConfirmationDialog;
        dialog.closeOnAction = true;
        dialog.showCloseButton = true;
        dialog.setCancelable(false);
        // Yes continues to account deletion and Cancel goes to the cancelled listener. Because
        // closeOnAction is set, the dialog closes after either button.
        activity.deleteConfirmationDialog.positiveListener = new DeleteAccountConfirmedListener(activity);
        activity.deleteConfirmationDialog.negativeListener = new DeleteAccountCancelledListener(activity);
        activity.deleteConfirmationDialog.show(activity.getSupportFragmentManager(), "deleteConfirmationDialog");
    }
}
