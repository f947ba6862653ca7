/*
 * Handles a failed raffles-record load for SeasonRetryPresenter by its error code. An expired
 * session refreshes the token and reloads on success, and a connection error reloads while a
 * network is up. Any other code goes to the view's showError, if a view is attached.
 */
package app.presenter.season;

import com.cyrenix.managers.SessionManager;

import app.location.RafflesManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * Receives RafflesManager.getRafflesRecord failures for SeasonRetryPresenter. The raffles
 * themselves go straight to presenter.view from RafflesManager.
 */
public class RafflesRecordListener implements RafflesManager.RafflesRecordCallback {
    public final SeasonRetryPresenter presenter;

    public RafflesRecordListener(SeasonRetryPresenter presenter) {
        this.presenter = presenter;
    }

    public void onError(String failure) {
        // A switch on a null String throws, so null becomes an empty code that falls to default.
        if (failure == null) {
            failure = "";
        }
        switch (failure) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new TextCallback() {
                    @Override
                    public void onEmpty() {
                        // Empty text from refreshToken means the new token is in place, so the
                        // load is tried again.
                        presenter.reload();
                    }
                    @Override
                    public void onText(String text) {
                        switch (text) {
                            case "UNAUTHENTICATED":
                                // A refresh that is itself unauthenticated ends the session
                                // instead of looping.
                                SessionManager.logOut();
                                break;
                            default:
                                if(presenter.view.hasView()) presenter.view.view.showError(text);
                        }
                    }
                });
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) presenter.reload();
                else {
                    if(presenter.view.hasView()) presenter.view.view.showError(failure);
                }
                break;
            default:
                if(presenter.view.hasView()) presenter.view.view.showError(failure);
        }
    }
}
