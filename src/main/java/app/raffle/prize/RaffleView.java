/*
 * Declares what the raffle prize screen must show: the prize list or an error.
 */
package app.raffle.prize;

import com.cyrenix.network.models.raffles.RafflePrize;

import java.util.ArrayList;

public interface RaffleView {

    void showPrizes(ArrayList<RafflePrize> rafflePrize);

    void showError(String error);
}
