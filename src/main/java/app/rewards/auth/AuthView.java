/*
 * Receives the outcome of login and registration attempts, as success signals or error text.
 */
package app.rewards.auth;

public interface AuthView {


    void onRegisterError(String message);

    void onLoginError2(String message);

    void onLoginSuccess();

    void onRegisterSuccess();

}
