/*
 * Fetches one page of wallet earnings for a date and filter through SessionManager and hands the
 * data or an error code to the presenter. The failure path calls reportWinnings again itself,
 * either after a token refresh or while a network is reported, so one call can lead to several
 * requests before the presenter hears back.
 */
package app.winnings;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.winning.WinningsData;

import app.core.AppConstants;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * Loads the wallet (my earnings) page. Failures are handled as in RedemptionFetcher: UNAUTHENTICATED
 * refreshes the token and reruns the request, ERROR_CONNECTION retries while a network is reported,
 * and anything else goes to the view, only while the presenter has one.
 */
public class WalletViewModel implements WinningsCallback, AppConstants {

    public WinningsPresenter presenter;

    public WalletViewModel(WinningsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void reportWinnings(final String lastDate, final String filter) {
        SessionManager.getWalletData(lastDate, filter, new SessionManager.GetWalletDataCallback() {
            @Override
            public void onSuccess(WinningsData winningsData) {
                presenter.showWinnings(winningsData);
            }

            @Override
            public void onFailure(String code) {
                // A switch on a null String throws NullPointerException, so null becomes an empty
                // code and falls to the default branch: onFailure(null) ends as
                // showWinningsError("").
                if (code == null) code = "";
                switch (code) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // The rerun uses the same lastDate and filter and goes through
                                // this same failure handling.
                                reportWinnings(lastDate, filter);
                            }

                            @Override
                            public void onText(String message) {
                                // UNAUTHENTICATED from the refresh itself ends the session instead
                                // of reporting an error, so the presenter is not told.
                                if (message.equals("UNAUTHENTICATED")) SessionManager.logOut();
                                else presenter.showWinningsError(message);
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) reportWinnings(lastDate, filter);
                        else presenter.showWinningsError(code);
                        break;
                    default:
                        presenter.showWinningsError(code);
                }
            }
        });
    }
}
