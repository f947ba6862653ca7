/*
 * Closes the profile screen's first delete dialog when it is cancelled, so the second confirmation
 * is never built.
 */
package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.ProfileActivity;

public class ProfileDismissListener implements GenericDialog.NegativeListener {

    private final ProfileActivity activity;

    public ProfileDismissListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
        activity.deleteDialogFragment.dismiss();
    }

}
