/*
 * Receives authentication outcomes: an error string or a notice code.
 */
package app.auth.callbacks;

public interface AuthListener {

    void onAuthError(String error);

    void onAuthNotice(String code);

}
