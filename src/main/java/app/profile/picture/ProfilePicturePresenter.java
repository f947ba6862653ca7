/*
 * Runs a two-step profile picture change: uploadPicture sends the image to
 * SessionManager.uploadAvatar, and a successful upload's path is then saved as the user's
 * profile_picture through updateProfilePicture. Results and errors reach the screen through the
 * ProfileRewardPresenter held in presenter.
 */
package app.profile.picture;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;

import app.core.AppConstants;

public class ProfilePicturePresenter implements ProfilePictureUploader, AppConstants {
    public ProfileRewardPresenter presenter;

    public ProfilePicturePresenter(ProfileRewardPresenter profileRewardPresenter) {
        this.presenter = profileRewardPresenter;
    }

    /**
     * Static, so callbacks can restart the save step with only the presenter and the path; each
     * call builds a new ProfileUploadResultCallback whose retry flag starts unset.
     */
    public static void updateProfilePicture(ProfilePicturePresenter profilePicturePresenter, String picture) {
        ProfileUploadResultCallback profileUploadResultCallback = new ProfileUploadResultCallback(profilePicturePresenter, picture);
        SessionManager.updateUserInfo("profile_picture", picture, profileUploadResultCallback);
    }

    @Override
    public void uploadPicture(Uri uri) {
        ProfilePictureUploadCallback profilePictureUploadCallback = new ProfilePictureUploadCallback(this, uri);
        SessionManager.uploadAvatar(uri, profilePictureUploadCallback);
    }
}
