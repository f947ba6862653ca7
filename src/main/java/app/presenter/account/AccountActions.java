/*
 * Account requests that AccountPresenter forwards to AccountRequestHandler, one SessionManager
 * call each.
 */
package app.presenter.account;

public interface AccountActions {
    void submitVerification(String email, int type);
    void submitChange(String email, String code);
    void requestReset(String email);
}
