/*
 * Screen callbacks for a completed reward claim or an authentication error message.
 */
package app.session.auth;

public interface SessionView {

    void onRewardClaimed();

    void showAuthError(String errorMessage);
}
