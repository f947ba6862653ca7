/*
 * Screen-side callbacks that receive either an error message or a reward.
 */
package app.location.offers;

import com.cyrenix.network.models.actionssubmit.RewardData;

public interface LocationOffersView {

    void showError(String errorMessage);

    void showReward(RewardData rewardData);
}
