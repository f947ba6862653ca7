/*
 * Presents the login state: checkSession goes to a SessionChecker built around this presenter. The
 * checker calls back setLoggedIn, which reaches the view only while hasView() is true.
 */
package app.session;

import app.presenter.core.BasePresenter;

public class SessionPresenter extends BasePresenter<SessionView>
    implements SessionCheckCallback, SessionView {
  public SessionCheckCallback checker;

  public SessionPresenter(SessionView view) {
    this.view = view;
    this.checker = new SessionChecker(this);
  }

  @Override public void checkSession() {
    this.checker.checkSession();
  }

  @Override public void setLoggedIn(boolean loggedIn) {
    if (hasView()) {
      view.setLoggedIn(loggedIn);
    }
  }
}
