/*
 * Fetches the current season and the current raffle for a RafflePresenter and hands the results to
 * presenter.view, skipping delivery when hasView() is false. Both methods follow the same error
 * policy. UNAUTHENTICATED triggers a token refresh and then a fresh call of the same method.
 * ERROR_CONNECTION re-runs the method while the device reports a network. Any other message goes
 * to the view's matching error callback. A refresh that is itself rejected as UNAUTHENTICATED logs
 * the user out instead of reporting the error.
 */
package app.raffle2;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.Season;

import app.core.AppConstants;
import app.location.RafflesManager;
import app.location.SeasonManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class RaffleFetcher implements AppConstants {

    public RafflePresenter presenter;

    public RaffleFetcher(RafflePresenter presenter) {
        this.presenter = presenter;
    }

    public void fetchSeason() {
        SeasonManager.fetchCurrentSeason(new SeasonManager.SeasonListener() {
            @Override
            public void onSeasonLoaded(Season season) {
                if (presenter.hasView()) presenter.view.onSeason(season);
            }

            @Override
            public void onError(String message) {
                switch (message) {
                    case "UNAUTHENTICATED":
                        // Refresh the session and retry; log out if that is rejected too
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // An empty refresh reply counts as a renewed session, so the fetch
                                // starts over with a new listener.
                                fetchSeason();
                            }

                            @Override
                            public void onText(String message) {
                                // This message is the refresh reply and shadows the outer onError
                                // parameter. Any reply other than UNAUTHENTICATED is reported as a
                                // season error.
                                if (message.equals("UNAUTHENTICATED")) SessionManager.logOut();
                                else if (presenter.hasView()) presenter.view.onSeasonError(message);
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        // No retry counter is kept: each connection error calls fetchSeason again
                        // for as long as NetworkUtils reports a network.
                        if (NetworkUtils.isNetworkAvailable()) fetchSeason();
                        else if (presenter.hasView()) presenter.view.onSeasonError(message);
                        break;
                    default:
                        if (presenter.hasView()) presenter.view.onSeasonError(message);
                }
            }
        });
    }

    public void fetchRaffles() {
        RafflesManager.getCurrentRaffle(new RafflesManager.CurrentRaffleCallback() {
            @Override
            public void onRaffle(Raffle raffle) {
                if (presenter.hasView()) presenter.view.onRaffle(raffle);
            }

            @Override
            public void onError(String string) {
                // A null message becomes "" because a switch on a null String throws
                // NullPointerException. The empty string then falls to default and reaches
                // onRaffleError as "".
                if (string == null) string = "";
                switch (string) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                fetchRaffles();
                            }

                            @Override
                            public void onText(String message) {
                                if (message.equals("UNAUTHENTICATED")) SessionManager.logOut();
                                else if (presenter.hasView())
                                    presenter.view.onRaffleError(message);
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) fetchRaffles();
                        else if (presenter.hasView())
                            presenter.view.onRaffleError("ERROR_CONNECTION");
                        break;
                    default:
                        if (presenter.hasView()) presenter.view.onRaffleError(string);
                }
            }
        });
    }
}
