package app.providers;

import app.location.ActionsManager;

/**
 * Worker behind ProviderPresenter.providerDelegate: sends the link, refresh and enable requests
 * through ActionsManager; the results go back to the presenter, which drops them without a view.
 */
public class ProviderDelegate implements ProviderCallback {
    public final ProviderPresenter presenter;

    public ProviderDelegate(ProviderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startLink(String providerId, String externalUid, String providerAccountName) {
        // The two values are stored by the callback so that a retry sends them again.
        ActionsManager.getYodleeReward(providerId, externalUid,
                new ProviderRewardCallback(this, providerAccountName, providerId, externalUid));
    }

    @Override
    public void onRefreshed() {
        ActionsManager.getProviders(new PresenterRef(this));
    }

    @Override
    public void setAccountEnabled(final long id, boolean enabled) {
        ActionsManager.updateProviderAccount(id, enabled, new ActionsManager.ProviderAccountCallback() {
            @Override
            public void onError(String error) {
                presenter.showProviderFailure(error);
            }

            @Override
            public void onAccountUpdated(boolean active) {
                presenter.showAccountState(id, active);
            }
        });
    }
}
