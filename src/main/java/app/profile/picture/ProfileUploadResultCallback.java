/*
 * Handles the reply to saving the uploaded picture path as profile_picture: success shows the
 * reward with that picture, UNAUTHENTICATED refreshes the token and repeats the save, a connection
 * error is resent once while the network is available, and any other code is shown as it is.
 */
package app.profile.picture;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class ProfileUploadResultCallback implements SessionManager.UpdateUserCallback {
    public final ProfilePicturePresenter presenter;
    public final String pictureName;
    /**
     * Guards the connection retry; the resend passes this same instance, so the flag stays set for
     * the second attempt, and a second connection failure is shown.
     */
    private boolean retried;

    public ProfileUploadResultCallback(ProfilePicturePresenter profilePicturePresenter, String pictureName) {
        this.presenter = profilePicturePresenter;
        this.pictureName = pictureName;
    }

    @Override
    public void onSuccess(RewardData rewardData) {
        ProfileRewardPresenter profileRewardPresenter = this.presenter.presenter;
        // The picture shown is pictureName, the value that was sent, not something read from
        // rewardData.
        String picture = this.pictureName;
        if (!profileRewardPresenter.hasView()) {
            return;
        }
        ((RewardView) profileRewardPresenter.view).showReward(picture, rewardData);
    }

    @Override
    public void onFailure(String error) {
        // Null becomes empty so hashCode and equals below can run; an empty code matches neither
        // literal and falls to the generic branch.
        if (error == null) {
            error = "";
        }
        // String switch on the error code: 0 = "UNAUTHENTICATED", 1 = "ERROR_CONNECTION", -1 = anything else
        int c = -1;
        int hashCode = error.hashCode();
        // The hash test only narrows the choice; equals still confirms the exact code, so a
        // different string with a colliding hash stays at -1.
        if (hashCode != -849706474) {
            if (hashCode == 780543381 && error.equals("ERROR_CONNECTION")) {
                c = 1;
            }
        } else if (error.equals("UNAUTHENTICATED")) {
            c = 0;
        }
        if (c == 0) {
            SessionManager.refreshToken(new TextCallback() {
                @Override
                public void onEmpty() {
                    // A successful refresh reruns the whole save through updateProfilePicture,
                    // which builds a new callback, so retried starts unset again.
                    ProfilePicturePresenter.updateProfilePicture(ProfileUploadResultCallback.this.presenter, ProfileUploadResultCallback.this.pictureName);
                }

                @Override
                public void onText(String refreshError) {
                    if (refreshError.equals("UNAUTHENTICATED")) {
                        SessionManager.logOut();
                        return;
                    }
                    ProfileRewardPresenter profileRewardPresenter = ProfileUploadResultCallback.this.presenter.presenter;
                    if (!profileRewardPresenter.hasView()) {
                        return;
                    }
                    ((RewardView) profileRewardPresenter.view).showError(refreshError);
                }
            });
        } else if (c != 1) {
            ProfileRewardPresenter profileRewardPresenter = this.presenter.presenter;
            if (!profileRewardPresenter.hasView()) {
                return;
            }
            ((RewardView) profileRewardPresenter.view).showError(error);
        } else if (!retried && NetworkUtils.isNetworkAvailable()) {
            retried = true;
            SessionManager.updateUserInfo("profile_picture", this.pictureName, this);
        } else {
            ProfileRewardPresenter profileRewardPresenter2 = this.presenter.presenter;
            if (!profileRewardPresenter2.hasView()) {
                return;
            }
            ((RewardView) profileRewardPresenter2.view).showError("ERROR_CONNECTION");
        }
    }
}
