/*
 * Sits between the account view and AccountLinker. Link and refresh requests pass unchanged to
 * linker, and the four on* methods reach the inherited view only when hasView() is true. The
 * linker is built in the constructor with this presenter, and its callbacks write to
 * presenter.view directly rather than through these on* methods.
 */
package app.accounts;

import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class AccountPresenter extends BasePresenter<AccountViewCallbacks> implements AccountCallbacks, AccountViewCallbacks {

    public AccountCallbacks linker;
    public AccountPresenter(AccountViewCallbacks avc) {
        view = avc;
        linker = new AccountLinker(this);
    }

    @Override
    public void linkAccount(String appId) {
        linker.linkAccount(appId);
    }

    @Override
    public void refreshAccount(String appId, String state) {
        linker.refreshAccount(appId, state);
    }

    @Override
    public void onAccountError(String message) {if(hasView()) view.onAccountError(message);
    }

    @Override
    public void onAccountLinkError(String message) {if(hasView()) view.onAccountLinkError(message);
    }

    @Override
    public void onAccountLinkStarted(String x) {
        if(hasView()) view.onAccountLinkStarted(x);
    }

    @Override
    public void onAccountReward(RewardData rewardData) {
        if(hasView()) view.onAccountReward(rewardData);
    }
}
