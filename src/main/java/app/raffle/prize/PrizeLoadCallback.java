/*
 * Mirrors the action retry callbacks for raffles. onEmpty reloads through the owner's loader using
 * the stored raffle id. Text equal to "UNAUTHENTICATED" logs out; any other text goes to the
 * presenter's showError.
 */
package app.raffle.prize;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

/**
 * Retries the raffle load on success, otherwise logs out or reports the error.
 */
public class PrizeLoadCallback implements TextCallback {

    public final RaffleLoadCallback owner;

    public PrizeLoadCallback(RaffleLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.loader.loadRaffle(owner.raffleId);
    }

    @Override
    public void onText(String text) {
        boolean unauthenticated = text.equals("UNAUTHENTICATED");

        if (unauthenticated) SessionManager.logOut();
        else owner.loader.presenter.showError(text);
    }
}
