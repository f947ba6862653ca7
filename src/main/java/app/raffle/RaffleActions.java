/*
 * A single action that starts loading the raffle introduction.
 */
package app.raffle;

@SuppressWarnings("WeakerAccess")
public interface RaffleActions {
    void loadRaffle();
}
