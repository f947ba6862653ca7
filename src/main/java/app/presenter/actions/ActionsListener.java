/*
 * Callbacks the action screen receives: the loaded action, the reward, loading state, and one
 * error callback for each kind of request.
 */
package app.presenter.actions;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;

public interface ActionsListener {

    void onAction(Action action);

    void onLoginError(String error);

    void onReward(RewardData data);

    void onSubmitError(String error);

    void onFailure(String error);

    void onLoadingChanged(boolean isLoading);

    void onClaimError(String error);
}
