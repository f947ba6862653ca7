/*
 * Handles the negative path of a generic dialog on the profile screen by dismissing the activity's
 * confirm dialog fragment when the dialog reports a cancel.
 */
package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.ProfileActivity;

/**
 * Profile Dialog Callback 2
 *
 */

public class ProfileDialogCallback2 implements GenericDialog.NegativeListener {

    public final ProfileActivity activity;

    public ProfileDialogCallback2(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * On Cancelled
     */
    @Override
    public void onCancelled() {
        activity.confirmDialogFragment.dismiss();
    }

}
