/*
 * Screen callbacks for account results; AccountPresenter implements them too and forwards each
 * call to the real view.
 */
package app.presenter.account;

public interface AccountView {
    void showChangeError(String failure);
    void showStatus(boolean alreadyVerified);
    void showError(String errorMessage);
    void showBalance(boolean canEdit, boolean isRequestNeeded, double cents);
    void setSuccess(boolean isSuccess);
    void showVerifyError(String errorMessage);
}
