package app.providers;

import app.location.ActionsManager.ProviderRefreshListener;

/**
 * Gives ProviderSessionHandler access to the ProviderDelegate and its presenter.
 */
public class PresenterRef implements ProviderRefreshListener {
    public final ProviderDelegate delegate;
    public PresenterRef(ProviderDelegate delegate) { this.delegate = delegate; }
}
