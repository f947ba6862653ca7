/*
 * Handles the result of one avatar upload: success passes the returned path to the save step, and
 * failures go to a token refresh, a single resend, or the view, depending on the error code.
 */
package app.profile.picture;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;

import app.util.NetworkUtils;

public class ProfilePictureUploadCallback implements SessionManager.UploadAvatarCallback {
    public final ProfilePicturePresenter presenter;
    public final Uri uri;
    /**
     * Set before the one resend after a connection error, so a second connection failure on this
     * instance goes to the view instead.
     */
    private boolean retried;

    public ProfilePictureUploadCallback(ProfilePicturePresenter profilePicturePresenter, Uri uri) {
        this.presenter = profilePicturePresenter;
        this.uri = uri;
    }

    @Override
    public void onSuccess(String path) {
        ProfilePicturePresenter.updateProfilePicture(presenter, path);
    }

    @Override
    public void onFailure(String error) {
        // equals is called on the literal, so a null error skips both branches and reaches
        // showError as null.
        if ("UNAUTHENTICATED".equals(error)) {
            SessionManager.refreshToken(new ProfileRetryCallback(this));
        } else if ("ERROR_CONNECTION".equals(error) && !retried && NetworkUtils.isNetworkAvailable()) {
            retried = true;
            SessionManager.uploadAvatar(uri, this);
        } else if (presenter.presenter.hasView()) {
            ((RewardView) presenter.presenter.view).showError(error);
        }
    }
}
