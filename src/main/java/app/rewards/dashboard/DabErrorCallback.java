/*
 * Handles the two results of a dashboard claim request for its DabLoadCallback owner: onEmpty
 * starts the dashboard load again, while onText logs out on "UNAUTHENTICATED" or passes the text
 * to the view as a claim error.
 */
package app.rewards.dashboard;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class DabErrorCallback implements TextCallback {
    public final DabLoadCallback owner;

    public DabErrorCallback(DabLoadCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.loader.loadDashboard();

    }

    @Override
    public void onText(String error) {

        // An expired session logs out instead, and onClaimRewardError is not called for it.
        if (error.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
            return;
        }
        if (owner.loader.presenter.hasView()) {
            owner.loader.presenter.view.onClaimRewardError(error);
        }
    }
}
