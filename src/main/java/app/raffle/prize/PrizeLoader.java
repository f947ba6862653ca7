/*
 * Declares the single request of the raffle prize screen: load the results of one raffle by id.
 */
package app.raffle.prize;

public interface PrizeLoader {

    void loadRaffle(long raffle_id);
}
