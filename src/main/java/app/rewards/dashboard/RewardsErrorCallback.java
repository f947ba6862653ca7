/*
 * Handles the two results of a rewards-data request for its RewardsLoadCallback owner: onEmpty
 * requests the rewards again, "UNAUTHENTICATED" logs out without notifying the view, and other
 * text reaches the view as a daily bonus error.
 */
package app.rewards.dashboard;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RewardsErrorCallback implements TextCallback {
    public final RewardsLoadCallback owner;

    public RewardsErrorCallback(RewardsLoadCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onEmpty() {

        owner.loader.loadRewards();

    }

    @Override
    public void onText(String error) {
        if (error.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
            return;
        }
        if (owner.loader.presenter.hasView()) {
            owner.loader.presenter.view.onDailyBonusDataError(error);
        }
    }
}
