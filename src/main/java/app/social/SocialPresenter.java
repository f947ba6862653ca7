/*
 * Presenter for social network links. Link results and disconnection go to a SocialDelegate built
 * with this presenter. The reward, error and network-list calls reach the view only while
 * hasView() is true.
 */
package app.social;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.SocialNetwork;
import com.cyrenix.network.models.actionssubmit.RewardData;

import java.util.HashMap;

public class SocialPresenter extends BasePresenter<SocialView>
        implements SocialCallback, SocialView {
    public SocialCallback socialDelegate;

    public SocialPresenter(SocialView view) {
        this.view = view;
        // Created after the view is assigned; the delegate receives this presenter, which
        // implements SocialView, so its results can pass through the guarded methods below.
        socialDelegate = new SocialDelegate(this);
    }

    @Override
    public void showReward(String message, RewardData rewardData) {
        if (hasView())
            view.showReward(message, rewardData);
    }

    @Override
    public void onLinkResult(String networkId, String value, String data) {
        socialDelegate.onLinkResult(networkId, value, data);
    }

    @Override
    public void showSocialError(String message) {
        if (hasView())
            view.showSocialError(message);
    }

    @Override
    public void onDisconnected() {
        socialDelegate.onDisconnected();
    }

    @Override
    public void showNetworks(HashMap<String, SocialNetwork> networks) {
        if (hasView())
            view.showNetworks(networks);
    }
}
