/*
 * Starts reward requests through ActionsManager and gives each one a callback built with this
 * handler, so results, retries and errors can reach presenter.view.
 */
package app.presenter.rewards;

import app.core.AppConstants;
import app.location.ActionsManager;
import app.util.Logger;

public class RewardRequestHandler implements RewardActions, AppConstants {

    public RewardPresenter presenter;

    public RewardRequestHandler(RewardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void claimReward(final String id) {
        // if the user has a network error, then check the connection and proceed again
        ClaimRewardCallback authManagerCB = new ClaimRewardCallback(this, id);
        ActionsManager.logger.log(Logger.LogLevel.I, "InitYodleeRewards()");
        // A new ClaimRewardCallback for each claim keeps its one-retry flag apart from other
        // claims; a retry reuses the same id and the true flag.
        ActionsManager.initYodlee(id, true, authManagerCB);
    }

    @Override
    public void submitReward(final String data, final String id) {
        ActionsManager.getYodleeReward(data, id, new SubmitRewardCallback(this, data, id));
    }
}
