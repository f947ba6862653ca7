/*
 * Presenter between the profile picture screen and the upload logic: it passes uploads to a
 * ProfilePicturePresenter it creates, and its RewardView methods forward results to the attached
 * view.
 */
package app.profile.picture;

import android.net.Uri;

import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class ProfileRewardPresenter extends BasePresenter<RewardView> implements ProfilePictureUploader, RewardView {
    public ProfilePictureUploader uploader;

    public ProfileRewardPresenter(RewardView rewardView) {
        this.view = rewardView;
        // Passes this so the upload chain can reach view and hasView() through
        // ProfilePicturePresenter.presenter.
        this.uploader = new ProfilePicturePresenter(this);
    }

    @Override
    public void uploadPicture(Uri uri) {
        this.uploader.uploadPicture(uri);
    }

    @Override
    public void showReward(String picture, RewardData rewardData) {
        if (!hasView()) {
            return;
        }
        this.view.showReward(picture, rewardData);
    }

    @Override
    public void showError(String error) {
        if (!hasView()) {
            return;
        }
        this.view.showError(error);
    }
}
