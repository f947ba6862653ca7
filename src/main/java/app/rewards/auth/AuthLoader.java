/*
 * Declares the two credential-based auth actions that both presenter and loader implement.
 */
package app.rewards.auth;

public interface AuthLoader {

    void login(String email, String password);

    void register(String email, String password);
}
