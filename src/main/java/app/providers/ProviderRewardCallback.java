/*
 * Handles the outcome of linking a provider account. A reward is shown with the account name
 * captured at construction. An expired token starts a refresh whose RetryHandler repeats the link
 * with the stored authCode, clientSecret and providerName. A connection error retries at once when
 * the network is up. Any other error ends in showProviderFailure.
 */
package app.providers;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.location.ActionsManager.RefreshResultListener;
import app.presenter.core.BasePresenter;
import app.util.NetworkUtils;

// Result listener of a link request; retries after a token refresh or on connection errors
public class ProviderRewardCallback implements RefreshResultListener {
    public final ProviderDelegate delegate;
    public final String providerName;
    public final String authCode;
    public final String clientSecret;

    public ProviderRewardCallback(ProviderDelegate owner, String providerName,
                                  String authCode, String clientSecret) {
        this.delegate = owner;
        this.providerName = providerName;
        this.authCode = authCode;
        this.clientSecret = clientSecret;
    }

    @Override
    public void onReward(RewardData rewardData) {
        // The raw BasePresenter view is cast to ProviderView, so this only works while the
        // attached view implements that interface.
        BasePresenter presenter = this.delegate.presenter;
        if (presenter.hasView())
            ((ProviderView) presenter.view).showProviderReward(rewardData, providerName);
    }
    @Override
    public void onError(String message) {
        // A switch on a null String throws NullPointerException; mapping null to an empty string
        // sends it to the default case, which shows an empty failure message.
        if (message == null)
            message = "";
        switch (message) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new RetryHandler(this));
                break;
            case "ERROR_CONNECTION":
                // Retry
                if (NetworkUtils.isNetworkAvailable()) {
                    delegate.startLink(authCode, clientSecret, providerName);
                } else {
                    BasePresenter presenter = delegate.presenter;
                    if (presenter.hasView())
                        ((ProviderView) presenter.view).showProviderFailure("ERROR_CONNECTION");
                }
                break;
            default:
                BasePresenter presenter = delegate.presenter;
                if (presenter.hasView())
                    ((ProviderView) presenter.view).showProviderFailure(message);
        }
    }
}
