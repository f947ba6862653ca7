/*
 * Lists what the action screen must show: the loaded action, the claim result, the uploaded image
 * URL and the reward data, plus one error method per request.
 */
package app.action;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;

public interface ActionView {

    void showFetchError(String error);

    void showAction(Action action);

    void showClaimError(String error);

    void showClaimed(boolean claimed);

    void showUploadUrl(String url);

    void showReward(RewardData rewardData);

    void showUploadError(String error);

    void showSubmitError(String error);
}
