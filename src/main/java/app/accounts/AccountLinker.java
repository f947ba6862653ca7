/*
 * Turns account requests into ActionsManager calls, and gives each call its own LinkCallback or
 * RefreshCallback built with this linker and the request's arguments. Those callbacks report
 * through presenter, so the constructor sets it before any request can start.
 */
package app.accounts;

import app.core.AppConstants;
import app.location.ActionsManager;
import app.util.Logger;

public class AccountLinker implements AccountCallbacks, AppConstants {
    public AccountPresenter presenter;

    public AccountLinker(AccountPresenter accountPresenter) {
        presenter = accountPresenter;
    }


    @Override
    public void linkAccount(final String code) {
        LinkCallback link_callback = new LinkCallback(this, code);
        ActionsManager.logger.log(Logger.LogLevel.I,"InitYodlee()");
        ActionsManager.initYodlee(code, false, link_callback);

    }

    @Override
    public void refreshAccount(final String accountId, final String accountLogin) {
        ActionsManager.getYodleeReward(accountId, accountLogin, new RefreshCallback(this, accountId, accountLogin));

    }




}
