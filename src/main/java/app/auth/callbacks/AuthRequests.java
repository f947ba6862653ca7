/*
 * Entry point for authentication, taking a password and reward flag.
 */
package app.auth.callbacks;

public interface AuthRequests {

    void authenticate(String password, boolean useReward);

}
