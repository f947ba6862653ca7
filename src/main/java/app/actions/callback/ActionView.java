/*
 * Receives the outcomes of ActionRequester calls, with one success method and one error method per
 * request; clearSession reports nothing.
 */
package app.actions.callback;

import com.cyrenix.network.models.Settings;
import com.cyrenix.network.models.actionssubmit.RewardData;

public interface ActionView {

    void onRefreshError(String errorMessage);

    void onSettingsLoaded(Settings settings);

    void onComplete();

    void onSubmitError(String errorMessage);

    void onLoadError(String errorMessage);

    void onRewardLoaded(RewardData rewardData);
}
