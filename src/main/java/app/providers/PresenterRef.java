/*
 * Callback for a provider account load: accounts go to the delegate's presenter, and errors are
 * shown there unless the token has expired.
 */
package app.providers;

import app.location.ActionsManager.ProvidersCallback;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.ProviderAccount;

import java.util.ArrayList;

public class PresenterRef implements ProvidersCallback {
    public final ProviderDelegate delegate;
    public PresenterRef(ProviderDelegate delegate) { this.delegate = delegate; }

    /**
     * Comparing with the constant first means a null error is not treated as UNAUTHENTICATED and
     * is shown as a message instead.
     */
    @Override
    public void onError(String error) {
        // UNAUTHENTICATED refreshes the token; ProviderSessionHandler then loads again or logs out.
        if ("UNAUTHENTICATED".equals(error))
            SessionManager.refreshToken(new ProviderSessionHandler(this));
        else
            delegate.presenter.showProviderMessage(error);
    }

    @Override
    public void onProvidersLoaded(ArrayList<ProviderAccount> providerAccounts) {
        delegate.presenter.showAccounts(providerAccounts);
    }
}
