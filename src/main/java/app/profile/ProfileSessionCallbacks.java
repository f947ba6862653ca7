/*
 * Three session requests that the profile presenter passes to its session manager.
 */
package app.profile;

public interface ProfileSessionCallbacks {
    void refreshSession();
    void retrySession();
    void submitAction(String token, String tier);
}
