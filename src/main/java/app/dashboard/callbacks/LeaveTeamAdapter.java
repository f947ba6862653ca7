/*
 * Handles the token refresh started by LeaveTeamOwner. onEmpty calls leaveTeam again on the
 * owner's handler. UNAUTHENTICATED text logs the session out, and other text goes to the view's
 * onLeaveError when hasView() holds.
 */
package app.dashboard.callbacks;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class LeaveTeamAdapter implements TextCallback {

    public final LeaveTeamOwner owner;

    public LeaveTeamAdapter(LeaveTeamOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.handler.leaveTeam();
    }

    @Override
    public void onText(String val) {
        String str = val;
        String token = "UNAUTHENTICATED";
        if (str.equals(token)) {
            SessionManager.logOut();
        } else {
            if (owner.handler.presenter.hasView()) {
                owner.handler.presenter.view.onLeaveError(str);
            }
        }
    }

}
