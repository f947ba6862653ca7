package app.accounts;

import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Link outcomes, errors included, arrive via onAccountLinked; refresh errors via onAccountError.
 */
public interface AccountViewCallbacks {

    void onAccountLinked(String message);

    void onAccountError(String message);

    void onAccountMessage(String message);

    void onAccountReward(RewardData rewardData);
}
