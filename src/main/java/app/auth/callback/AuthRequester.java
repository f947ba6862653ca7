/*
 * Starts verifying a name; the outcome arrives later through AuthView.
 */
package app.auth.callback;

public interface AuthRequester {
    void authenticate(String name, boolean showProgressBar);
}
