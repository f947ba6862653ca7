/*
 * Screen callbacks for a loaded raffle introduction or an error text.
 */
package app.raffle;

import com.cyrenix.network.models.raffles.RaffleIntro;

@SuppressWarnings("WeakerAccess")
public interface RaffleView {
    void showError(String message);
    void showRaffle(RaffleIntro raffleIntro);
}
