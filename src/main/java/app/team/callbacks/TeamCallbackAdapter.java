/*
 * Handles the token refresh started by TeamSessionCallback. onEmpty reloads the team through the
 * owner's handler. UNAUTHENTICATED text logs out, and other text is reported as onLeaveError on
 * handler.view's view when hasView() holds.
 */
package app.team.callbacks;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class TeamCallbackAdapter implements TextCallback {

    public final TeamSessionCallback owner;

    public TeamCallbackAdapter(TeamSessionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.handler.reloadTeam();
    }

    @Override
    public void onText(String val) {
        String str = val;
        String token = "UNAUTHENTICATED";
        if (str.equals(token)) {
            SessionManager.logOut();
        } else {
            if (owner.handler.view.hasView()) {
                owner.handler.view.view.onLeaveError(str);
            }
        }
    }

}
