/*
 * Callback for loading social networks: the map of networks goes to the delegate's presenter, and
 * errors are shown there unless the token has expired.
 */
package app.social;

import app.location.ActionsManager.SocialNetworksCallback;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.SocialNetwork;

import java.util.HashMap;

public class PresenterRef implements SocialNetworksCallback {
    public final SocialDelegate delegate;
    public PresenterRef(SocialDelegate delegate) { this.delegate = delegate; }

    /**
     * A null error fails the constant-first equals check and is passed on to showSocialError.
     */
    @Override
    public void onError(String error) {
        // UNAUTHENTICATED refreshes the token; SocialSessionHandler then loads again or logs out.
        if ("UNAUTHENTICATED".equals(error))
            SessionManager.refreshToken(new SocialSessionHandler(this));
        else
            delegate.presenter.showSocialError(error);
    }

    @Override
    public void onSocialNetworksLoaded(HashMap<String, SocialNetwork> socialNetworks) {
        delegate.presenter.showNetworks(socialNetworks);
    }
}
