package app.listeners;

import app.base.GenericDialog;
import com.cyrenix.consumer.ProfileActivity;

public class ProfileDialogCallback implements GenericDialog.PositiveListener {
    public final ProfileActivity activity;

    public ProfileDialogCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        this.activity.confirmDialogFragment.dismiss();

        // Progress is shown before the delete is requested, so it covers the whole request.
        this.activity.showProgressDialog(-1);
        this.activity.getRequestCanceller().sessionManager.retrySession();
    }
}
