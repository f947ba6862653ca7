/*
 * Screen contract for provider accounts: the account list, per-account enabled state and label, a
 * reward for a linked account, and message and failure texts.
 */
package app.providers;

import com.cyrenix.network.models.ProviderAccount;
import com.cyrenix.network.models.actionssubmit.RewardData;

import java.util.ArrayList;

public interface ProviderView {
    void showProviderMessage(String message);

    void showAccountState(long id, boolean enabled);

    void showProviderReward(RewardData rewardData, String providerAccountName);

    void showAccountLabel(long providerId, String value);

    void showProviderFailure(String message);

    void showAccounts(ArrayList<ProviderAccount> accounts);

}
