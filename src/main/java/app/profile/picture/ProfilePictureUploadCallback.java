package app.profile.picture;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;

/**
 * Keeps presenter and uri so that a retry after a token refresh can upload the same image again.
 */
public class ProfilePictureUploadCallback implements SessionManager.UploadAvatarCallback {
    public final ProfilePicturePresenter presenter;
    public final Uri uri;

    public ProfilePictureUploadCallback(ProfilePicturePresenter profilePicturePresenter, Uri uri) {
        this.presenter = profilePicturePresenter;
        this.uri = uri;
    }
}
