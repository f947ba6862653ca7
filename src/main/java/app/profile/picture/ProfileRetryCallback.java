/*
 * Receives the token refresh result after an avatar upload was rejected as UNAUTHENTICATED:
 * onEmpty restarts the upload, and onText logs out or shows the error.
 */
package app.profile.picture;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class ProfileRetryCallback implements TextCallback {
    public final ProfilePictureUploadCallback uploadCallback;

    public ProfileRetryCallback(ProfilePictureUploadCallback profilePictureUploadCallback) {
        this.uploadCallback = profilePictureUploadCallback;
    }

    @Override
    public void onEmpty() {
        ProfilePictureUploadCallback profilePictureUploadCallback = this.uploadCallback;
        // Goes back through uploadPicture rather than reusing the old callback, so the new attempt
        // gets its own callback with retried unset.
        profilePictureUploadCallback.presenter.uploadPicture(profilePictureUploadCallback.uri);
    }

    @Override
    public void onText(String error) {
        if (error.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
            return;
        }
        ProfileRewardPresenter profileRewardPresenter = this.uploadCallback.presenter.presenter;
        if (!profileRewardPresenter.hasView()) {
            return;
        }
        ((RewardView) profileRewardPresenter.view).showError(error);
    }
}
