/*
 * Reads the login state from SessionManager and hands it to the presenter, which passes it on to
 * its view.
 */
package app.session;

import com.cyrenix.managers.SessionManager;

public class SessionChecker implements SessionCheckCallback {
  public SessionPresenter presenter;

  public SessionChecker(SessionPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void checkSession() {
    presenter.setLoggedIn(SessionManager.isLoggedIn());
  }
}
