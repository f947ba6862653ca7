/*
 * Receives the loaded raffle, the redemption rules, or an error code string for either request.
 */
package app.raffles;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.verify.RedemptionRules;

public interface RaffleView {
    void onRaffleLoaded(Raffle raffle);
    void onRedemptionRulesLoaded(RedemptionRules rules);
    void onRaffleError(String error);
    void onRedemptionError(String error);
}
