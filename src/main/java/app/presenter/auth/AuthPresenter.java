/*
 * Sits between an AuthView and an AuthController. Requests from the screen go to the controller,
 * and the controller's results come back through the AuthView methods, which reach the view only
 * while one is attached.
 */
package app.presenter.auth;

import app.presenter.core.BasePresenter;

public class AuthPresenter extends BasePresenter<AuthView> implements AuthFlow, AuthView {

  public AuthFlow controller;

  public AuthPresenter(AuthView view) {
    this.view = view;
    // Passes itself so the controller reports its results back here.
    controller = new AuthController(this);
  }

  @Override
  public void startLogin() {
    controller.startLogin();
  }

  @Override
  public void startRefresh() {
    controller.startRefresh();
  }

  @Override
  public void onRefreshFailed(String message) {
    if (hasView()) {
      view.onRefreshFailed(message);
    }
  }

  @Override
  public void onRefreshed(String message) {
    if (hasView()) {
      view.onRefreshed(message);
    }
  }

  @Override
  public void onLoginSucceeded(String message) {
    if (hasView()) {
      view.onLoginSucceeded(message);
    }
  }

  @Override
  public void onLoginFailed(String message) {
    if (hasView()) {
      view.onLoginFailed(message);
    }
  }
}
