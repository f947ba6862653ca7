/*
 * View callbacks that show an upload error or the reward earned for a new picture.
 */
package app.profile.picture;

import com.cyrenix.network.models.actionssubmit.RewardData;

public interface RewardView {
    void showError(String error);

    void showReward(String picture, RewardData rewardData);
}
