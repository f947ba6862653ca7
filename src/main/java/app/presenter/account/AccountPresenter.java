/*
 * Sits between an AccountView and AccountRequestHandler. The three request methods pass straight
 * to the handler. The six view methods reach the attached view only when hasView() is true, so a
 * result that arrives after the view is gone is dropped. Because the class implements AccountView
 * itself, it can be passed anywhere a view is expected.
 */
package app.presenter.account;

import app.presenter.core.BasePresenter;

public class AccountPresenter extends BasePresenter<AccountView>
        implements AccountActions, AccountView {

    /**
     * Public and typed by the interface, so another AccountActions can replace the default
     * handler.
     */
    public AccountActions requestHandler;

    public AccountPresenter(AccountView view) {
        this.view = view;
        requestHandler = new AccountRequestHandler(this);
    }

    @Override
    public void submitVerification(String email, int type) {
        requestHandler.submitVerification(email, type);
    }

    @Override
    public void submitChange(String email, String code) {
        requestHandler.submitChange(email, code);
    }

    @Override
    public void requestReset(String email) {
        requestHandler.requestReset(email);
    }

    @Override
    public void showChangeError(String failure) {
        if(hasView()) view.showChangeError(failure);
    }

    @Override
    public void showStatus(boolean alreadyVerified) {
        if(hasView()) view.showStatus(alreadyVerified);
    }

    @Override
    public void showError(String errorMessage) {
        if(hasView()) view.showError(errorMessage);
    }

    @Override
    public void showBalance(boolean canEdit, boolean isRequestNeeded, double cents) {
        if(hasView()) view.showBalance(canEdit, isRequestNeeded, cents);
    }

    @Override
    public void setSuccess(boolean isSuccess) {
        if(hasView()) view.setSuccess(isSuccess);
    }

    @Override
    public void showVerifyError(String errorMessage) {
        if(hasView()) view.showVerifyError(errorMessage);
    }
}
