/*
 * Requests the current raffle and the redemption rules; results arrive through RaffleView, not
 * return values.
 */
package app.raffles;

public interface RaffleRequester {
    void fetchRedemptionRules();
    void fetchRaffle();
}
