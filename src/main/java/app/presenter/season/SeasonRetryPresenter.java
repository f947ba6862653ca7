package app.presenter.season;

import com.cyrenix.managers.SessionManager;

import app.core.AppConstants;
import app.location.RafflesManager;
import app.location.SeasonManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * Runs season requests for SeasonPresenter. Here the field 'view' is that presenter, and view.view
 * is the actual screen.
 */
public class SeasonRetryPresenter implements RetryActions, AppConstants {
    public SeasonPresenter view;

    public SeasonRetryPresenter(SeasonPresenter view) { this.view = view; }

    @Override
    public void reload() {
        RafflesManager.getRafflesRecord(new RafflesManager.RafflesRecordCallback() {
            @Override
            public void onFailure(String failure) {
                // Switching on a null String throws NullPointerException, so null becomes the
                // empty string and falls to the default branch.
                if (failure == null) {
                    failure = "";
                }
                switch (failure) {
                    case "UNAUTHENTICATED":
                        // Refreshes the token, then runs reload() again if no error text comes
                        // back. A second UNAUTHENTICATED logs out instead of refreshing again.
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                reload();
                            }
                            @Override
                            public void onText(String text) {
                                switch (text) {
                                    case "UNAUTHENTICATED":
                                        SessionManager.logOut();
                                        break;
                                    default:
                                        if(view.hasView()) view.view.showError(text);
                                }
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        // Retries only while the device reports a network; otherwise the
                        // connection code is shown.
                        if (NetworkUtils.isNetworkAvailable()) reload();
                        else {
                            if(view.hasView()) view.view.showError(failure);
                        }
                        break;
                    default:
                        if(view.hasView()) view.view.showError(failure);
                }
            }
        });
    }

    @Override
    public void loadPage(int page) {
        // The callback carries the page number so a retry requests that same page.
        SeasonManager.fetchSeasonsRecord(page, new PageLoadCallback(this, page));
    }
}
