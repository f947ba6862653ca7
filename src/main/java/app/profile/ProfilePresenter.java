/*
 * Connects the profile view to ProfileSessionManager. The three session requests go to
 * sessionManager, and the five view callbacks reach the inherited view only when hasView() is
 * true. The manager and its callbacks hold this presenter and call presenter.view themselves, each
 * behind the same hasView() check.
 */
package app.profile;

import com.cyrenix.network.models.ProfileData;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class ProfilePresenter extends BasePresenter<ProfileCallbacks> implements ProfileSessionCallbacks, ProfileCallbacks {

    public ProfileSessionCallbacks sessionManager;
    public ProfilePresenter(ProfileCallbacks pcb) {
        view = pcb;
        sessionManager = new ProfileSessionManager(this);
    }

    @Override
    public void onProfileError(String msg) {
        if (hasView()) view.onProfileError(msg);
    }

    @Override
    public void refreshSession() {
        sessionManager.refreshSession();
    }

    @Override
    public void retrySession() {
        sessionManager.retrySession();
    }

    @Override
    public void submitAction(String token, String tier) {
        // This goes through the manager's 500 ms throttle, so a second call inside that window
        // sends nothing.
        sessionManager.submitAction(token, tier);
    }

    @Override
    public void onActionRewarded(String token, String tier, RewardData data) {
        if (hasView()) view.onActionRewarded(token, tier, data);
    }

    @Override
    public void onSessionError(String msg) {
        if (hasView()) view.onSessionError(msg);
    }

    @Override
    public void onProfileLoaded(ProfileData data) {
        if (hasView()) view.onProfileLoaded(data);
    }

    @Override
    public void onActionError(String msg, String state) {
        if (hasView()) view.onActionError(msg, state);
    }
}
