/*
 * Connects an AuthView to AuthHandler. authenticate is forwarded to requester, which the
 * constructor creates, and onSuccess and onError reach the view only while hasView() is true.
 */
package app.auth.callback;

import app.presenter.core.BasePresenter;

public class AuthPresenter extends BasePresenter<AuthView> implements AuthRequester, AuthView {

    public AuthRequester requester;

    public AuthPresenter(AuthView view) {
        this.view = view;
        requester = new AuthHandler(this);
    }

    @Override
    public void authenticate(String name, boolean showProgressBar) {
        requester.authenticate(name, showProgressBar);
    }

    @Override
    public void onSuccess() {
        if (hasView()) view.onSuccess();
    }

    @Override
    public void onError(String message) {
        if (hasView()) view.onError(message);
    }
}
