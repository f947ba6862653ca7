/*
 * View callbacks for session work: resend and connection results, login outcomes including a
 * message-and-data result, and the content or error from refresh.
 */
package app.session.callbacks;

public interface SessionListener {

    void onConnectError(String reason);

    void onLoginResult(String message, String data);

    void onConnectionChanged(boolean flag);

    void onLoginComplete();

    void onProfileError(String error);

    void onLoginError(String error);

    void onProfileLoaded(String content);

}
