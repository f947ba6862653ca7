/*
 * Verifies a user name through SessionManager.verifyUser and reports onSuccess or onError to the
 * AuthPresenter's view. The public authenticate always starts with retried set to false. The
 * private overload carries that flag into a new anonymous callback, so one connection error while
 * the network is up causes a single repeat and the next one is reported.
 */
package app.auth.callback;

import app.core.AppConstants;
import app.util.NetworkUtils;

import com.cyrenix.managers.SessionManager;

public class AuthHandler implements AuthRequester, AppConstants {
    public AuthPresenter presenter;

    public AuthHandler(AuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void authenticate(final String name, final boolean showProgressBar) {
        authenticate(name, showProgressBar, false);
    }

    private void authenticate(final String name, final boolean showProgressBar, final boolean retried) {
        SessionManager.verifyUser(name, showProgressBar, new SessionManager.VerifyUserCallback() {
            @Override
            public void onSuccess() {
                if (presenter.hasView()) presenter.view.onSuccess();
            }

            @Override
            public void onFailure(String errorMessage) {
                errorMessage = errorMessage == null ? "" : errorMessage;
                switch (errorMessage) {
                    case "ERROR_CONNECTION":
                        // Retry once while the network is up, otherwise report the error.
                        if (!retried && NetworkUtils.isNetworkAvailable()) {
                            authenticate(name, showProgressBar, true);
                        } else {
                            if (presenter.hasView())
                                presenter.view.onError(errorMessage);
                        }
                        break;
                    default:
                        if (presenter.hasView())
                            presenter.view.onError(errorMessage);
                        break;
                }
            }
        });
    }
}
