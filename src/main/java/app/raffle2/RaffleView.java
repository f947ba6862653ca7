/*
 * Callbacks for the season and current raffle, each with a success callback and an error-string
 * callback.
 */
package app.raffle2;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.Season;

public interface RaffleView {

    void onSeasonError(String message);

    void onRaffle(Raffle raffle);

    void onSeason(Season season);

    void onRaffleError(String message);
}
