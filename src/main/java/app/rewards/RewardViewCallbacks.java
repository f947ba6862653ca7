/*
 * Reward results for the view: granted reward data, completion, and error or message strings.
 */
package app.rewards;

import com.cyrenix.network.models.actionssubmit.RewardData;

public interface RewardViewCallbacks {

    void onRewardGranted(RewardData rewardData);
    void onRewardDone();
    void onRewardError(String message);
    void onRewardMessage(String message);
}
