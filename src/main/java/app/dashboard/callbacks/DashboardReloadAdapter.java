/*
 * Handles the token refresh started by DashboardReloadOwner after an UNAUTHENTICATED error.
 * onEmpty reloads the dashboard through the owner's handler. onText logs out if the refresh itself
 * returns UNAUTHENTICATED; otherwise it reports the text through onInviteError.
 */
package app.dashboard.callbacks;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class DashboardReloadAdapter implements TextCallback {

    public final DashboardReloadOwner owner;

    public DashboardReloadAdapter(DashboardReloadOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.handler.reloadDashboard();
    }

    @Override
    public void onText(String val) {
        String str = val;
        String token = "UNAUTHENTICATED";
        // val must be non-null, since equals is called on it.
        if (str.equals(token)) {
            SessionManager.logOut();
        } else {
            if (owner.handler.presenter.hasView()) {
                owner.handler.presenter.view.onInviteError(str);
            }
        }
    }

}
