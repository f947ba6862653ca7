/*
 * A single operation for checking the session state.
 */
package app.session;

public interface SessionCheckCallback {
  void checkSession();
}
