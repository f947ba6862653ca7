package app.social;

import app.location.ActionsManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

/**
 * Worker behind SocialPresenter.socialDelegate: loads the networks and submits a connect through
 * ActionsManager; the results go back to the presenter, which drops them without a view.
 */
public class SocialDelegate implements SocialCallback {
    public final SocialPresenter presenter;

    public SocialDelegate(SocialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLinkResult(String networkId, String value, String data) {
        ActionsManager.authenticate(networkId, value, data, new ActionsManager.AuthenticateCallback() {
            @Override
            public void onError(String error) {
                presenter.showSocialError(error);
            }

            @Override
            public void onAuthenticated(String optionUuid, RewardData reward) {
                presenter.showReward(optionUuid, reward);
            }
        });
    }

    @Override
    public void onDisconnected() {
        ActionsManager.getSocialNetworks(new PresenterRef(this));
    }
}
