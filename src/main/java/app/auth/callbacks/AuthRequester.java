/*
 * Starts initYodlee with the credential and reward flag. It passes an AuthCallback that stores
 * both, so a retry can repeat exactly the same call.
 */
package app.auth.callbacks;

import app.core.AppConstants;
import app.location.ActionsManager;

public class AuthRequester implements AuthRequests, AppConstants {

    public AuthPresenter presenter;

    public AuthRequester(AuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void authenticate(String password, boolean useReward) {
        ActionsManager.initYodlee(password, useReward, new AuthCallback(this, password, useReward));
    }

}
