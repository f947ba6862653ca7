package app.accounts;

import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * A link's answer arrives via onAccountLinkStarted and its errors via onAccountLinkError; refresh
 * errors via onAccountError.
 */
public interface AccountViewCallbacks {

    void onAccountLinkError(String message);

    void onAccountError(String message);

    void onAccountLinkStarted(String message);

    void onAccountReward(RewardData rewardData);
}
