/*
 * Serves as both the auth entry point and a view relay: login and register delegate to an
 * AuthLoaderImpl built around this presenter, and each AuthView callback forwards to the held view
 * only when hasView() is true.
 */
package app.rewards.auth;

import app.presenter.core.BasePresenter;

public class AuthPresenter extends BasePresenter<AuthView> implements AuthLoader, AuthView {


    public AuthLoader authLoader;


    /**
     * The loader gets this presenter, so results it reports reach the view set here.
     */
    public AuthPresenter(AuthView view) {
        this.view = view;
        this.authLoader = new AuthLoaderImpl(this);
    }


    @Override
    public void login(String email, String password) {
        this.authLoader.login(email, password);

    }

    @Override
    public void onLoginError2(String message) {

        if (hasView()) {
            view.onLoginError2(message);
        }

    }

    @Override
    public void onLoginSuccess() {
        if (hasView()) {
            view.onLoginSuccess();
        }
    }

    @Override
    public void onRegisterError(String error) {
        if (hasView()) {
            view.onRegisterError(error);
        }
    }

    @Override
    public void register(String email, String password) {
        authLoader.register(email, password);
    }

    @Override
    public void onRegisterSuccess() {
        if (hasView()) {
            view.onRegisterSuccess();
        }
    }

}
