/*
 * Account requests: start a link for an id, or refresh an account.
 */
package app.accounts;

public interface AccountCallbacks {

    void linkAccount(String appId);

    void refreshAccount(String accountId, String appId);
}
