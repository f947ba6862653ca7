/*
 * Requests an auth screen can start; presenter and controller both implement them.
 */
package app.presenter.auth;

public interface AuthFlow {
  void startLogin();
  void startRefresh();
}
