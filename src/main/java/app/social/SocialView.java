/*
 * Screen contract for social networks: a reward with its message, an error text, and the network
 * map keyed by string.
 */
package app.social;

import com.cyrenix.network.models.SocialNetwork;
import com.cyrenix.network.models.actionssubmit.RewardData;

import java.util.HashMap;

public interface SocialView {
    void showReward(String message, RewardData rewardData);

    void showSocialError(String message);

    void showNetworks(HashMap<String, SocialNetwork> networks);
}
