/*
 * Session operations: resend with a reason and retry count, login, and refresh.
 */
package app.session.callbacks;

public interface SessionRequests {

    void connect(String reason, int retry);

    void login(String username, String password);

    void refresh();

}
