/*
 * View side of the session: told whether the user is logged in.
 */
package app.session;

public interface SessionView {

  void setLoggedIn(boolean loggedIn);
}
