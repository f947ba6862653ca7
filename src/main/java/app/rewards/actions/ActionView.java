/*
 * Receives action data, the reward from a submission, the loading flag during a claim, and an
 * error string for each of the three requests.
 */
package app.rewards.actions;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;

public interface ActionView {
    void onRewardReceived(RewardData reward_data);
    void onActionReceived(Action action);
    void onSubmitError(String error);
    void onClaimError(String error);
    void setLoading(boolean isLoading);
    void onFetchError(String error);
}
