/*
 * Receives the dashboard's results: DAB data, reward data, and error text for claims and daily
 * bonus data.
 */
package app.rewards.dashboard;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.dab.DABData;

public interface DashboardView  {



    void onDabLoaded(DABData result);

    void onClaimRewardError(String message);

    void onRewardLoaded(RewardData result);

    void onDailyBonusDataError(String message);
}
