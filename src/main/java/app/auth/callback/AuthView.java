/*
 * Outcome of authenticate: onSuccess, or onError with the failure text, which may be empty.
 */
package app.auth.callback;

public interface AuthView {
    void onSuccess();

    void onError(String message);
}
