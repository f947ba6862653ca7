/*
 * Gets the current season from SeasonManager's stored copy or by a fetch and hands it to
 * SeasonPresenter. A stored season goes through presenter.showSeason; a fetched one, and every
 * error key, go to presenter.view once presenter.hasView() is checked. On "UNAUTHENTICATED" the
 * token is refreshed and load() is repeated.
 */
package app.season;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.season.Season;

import app.core.AppConstants;
import app.location.SeasonManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * Use this loader to send requests to get the current season from the backend
 */
public class SeasonLoaderImpl implements SeasonLoader, AppConstants {

    public SeasonPresenter presenter;

    public SeasonLoaderImpl(SeasonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void load() {
        // The listener is built on each call but only used when no stored season can be reused.
        SeasonManager.SeasonListener callback = new SeasonManager.SeasonListener() {

            @Override
            public void onSeasonLoaded(Season season) {
                if (presenter.hasView()) {
                    presenter.view.showSeason(season);
                }
            }

            @Override
            public void onError(String error) {
                switch (error) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // Repeating load() rechecks the stored season before fetching
                                // again.
                                load();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    // A second "UNAUTHENTICATED" from the refresh itself ends the
                                    // session instead of refreshing again.
                                    SessionManager.logOut();
                                } else if (presenter.hasView()) {
                                    presenter.view.showError(text);
                                }
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        // Each connection error while the network reports available starts another
                        // full load(); only an unavailable network reports "ERROR_CONNECTION" to
                        // the view.
                        if (NetworkUtils.isNetworkAvailable()) {
                            load();
                        } else if (presenter.hasView()) {
                            presenter.view.showError(error);
                        }
                        break;
                    default:
                        if (presenter.hasView()) {
                            presenter.view.showError(error);
                        }
                }
            }
        };

        Season savedSeason = SeasonManager.currentSeason;

        // reuse the season that is already loaded
        if (savedSeason != null
                && SeasonManager.badgesLoaded) {
            // Reuse needs both a stored season and SeasonManager.badgesLoaded; otherwise the fetch
            // below runs.
            presenter.showSeason(savedSeason);
        } else {
            SeasonManager.fetchCurrentSeason(callback);
        }
    }
}
