/*
 * Relays authentication between an AuthListener view and an AuthRequester. authenticate goes to
 * the requester unchanged, and each result callback reaches the view only while hasView() is true.
 */
package app.auth.callbacks;

import app.presenter.core.BasePresenter;

public class AuthPresenter extends BasePresenter<AuthListener> implements AuthRequests, AuthListener {

    public AuthRequests requester;

    public AuthPresenter(AuthListener view) {
        this.view = view;
        // Passing this lets AuthCallback reach presenter.view after checking hasView().
        requester = new AuthRequester(this);
    }

    @Override
    public void onAuthError(String error) {
        if (hasView()) {
            view.onAuthError(error);
        }
    }

    @Override
    public void onAuthNotice(String code) {
        if (hasView()) {
            view.onAuthNotice(code);
        }
    }

    @Override
    public void authenticate(String password, boolean useReward) {
        requester.authenticate(password, useReward);
    }
}
