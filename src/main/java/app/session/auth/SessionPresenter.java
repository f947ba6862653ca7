/*
 * Presenter that creates a SessionAuthenticator bound to itself and forwards authenticate to it.
 * Its SessionView methods relay outcomes to the attached view only when hasView() returns true,
 * and the authenticator also reaches that view through this presenter's view field.
 */
package app.session.auth;

import app.presenter.core.BasePresenter;

public class SessionPresenter extends BasePresenter<SessionView> implements Authenticator, SessionView {

    public Authenticator authenticator;

    public SessionPresenter(SessionView view) {
        this.view = view;
        authenticator = new SessionAuthenticator(this);
    }

    @Override
    public void onRewardClaimed() {
        if (hasView()) {
            view.onRewardClaimed();
        }
    }

    @Override
    public void authenticate(String country) {
        authenticator.authenticate(country);
    }

    @Override
    public void showAuthError(String errorMessage) {
        if (hasView()) {
            view.showAuthError(errorMessage);
        }
    }
}
