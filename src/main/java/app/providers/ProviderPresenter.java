/*
 * Presenter for linked provider accounts. The three user actions (link, refresh, enable) pass
 * unchanged to a ProviderDelegate built with this presenter. Results come back through the
 * ProviderView methods, which reach the view only while hasView() is true. Because the presenter
 * is itself a ProviderView, helpers holding it can call those methods without their own
 * detached-view check.
 */
package app.providers;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.ProviderAccount;
import com.cyrenix.network.models.actionssubmit.RewardData;

import java.util.ArrayList;

public class ProviderPresenter extends BasePresenter<ProviderView> implements ProviderCallback, ProviderView {
    public ProviderCallback providerDelegate;

    public ProviderPresenter(ProviderView view) {
        this.view = view;
        // The delegate is created after the view is set and receives this presenter, so any
        // results it reports through it go through the guarded show methods below.
        providerDelegate = new ProviderDelegate(this);
    }

    @Override
    public void startLink(String providerId, String externalUid, String providerAccountName) {
        providerDelegate.startLink(providerId, externalUid, providerAccountName);
    }

    @Override
    public void onRefreshed() {
        providerDelegate.onRefreshed();
    }

    @Override
    public void setAccountEnabled(long id, boolean enabled) {
        providerDelegate.setAccountEnabled(id, enabled);
    }


    @Override
    public void showProviderMessage(String message) {
        if (hasView())
            view.showProviderMessage(message);
    }

    @Override
    public void showAccountState(long id, boolean enabled) {
        if (hasView())
            view.showAccountState(id, enabled);
    }

    @Override
    public void showProviderReward(RewardData rewardData, String providerAccountName) {
        if (hasView())
            view.showProviderReward(rewardData, providerAccountName);
    }

    @Override
    public void showAccountLabel(long providerId, String value) {
        if (hasView())
            view.showAccountLabel(providerId, value);
    }



    @Override
    public void showProviderFailure(String errorValue) {
        if (hasView())
            view.showProviderFailure(errorValue);
    }

    @Override
    public void showAccounts(ArrayList<ProviderAccount> accounts) {
        if (hasView())
            view.showAccounts(accounts);
    }
}
