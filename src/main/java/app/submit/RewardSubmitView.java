package app.submit;

import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Implement this view to receive the response of the reward submit request
 */
public interface RewardSubmitView {

    /**
     * Called when the reward has been submitted successfully
     *
     * @param rewardData data returned for the submitted reward
     */
    void onSubmitSuccess(RewardData rewardData);

    /**
     * Called when the submit request went wrong
     *
     * @param error Error telling you why the request failed
     */
    void onSubmitError(String error);
}
