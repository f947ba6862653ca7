package app.season;

import com.cyrenix.network.models.season.Season;

/**
 * Implement this view to get info back from the loader {@link SeasonLoader}
 * Use it in a SeasonPresenter
 */
public interface SeasonView {

    /**
     * Receives any error that occurred with the request for the current season
     *
     * @param error The error key that tells what happened with the request
     */
    void showError(String error);

    /**
     * Receives the loaded season
     *
     * @param season Loaded season to show in the view
     */
    void showSeason(Season season);
}
