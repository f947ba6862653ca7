/*
 * Login and refresh outcomes; message holds loaded HTML or an error.
 */
package app.presenter.auth;

public interface AuthView {
  void onRefreshFailed(String message);
  void onRefreshed(String message);
  void onLoginSucceeded(String message);
  void onLoginFailed(String message);
}
