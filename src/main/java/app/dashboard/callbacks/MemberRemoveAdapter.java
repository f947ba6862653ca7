/*
 * Handles the token refresh started by MemberRemoveOwner. onEmpty repeats removeMember with the
 * owner's stored memberId. UNAUTHENTICATED text logs out, and other text reaches the view's
 * onMemberError when hasView() holds.
 */
package app.dashboard.callbacks;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class MemberRemoveAdapter implements TextCallback {

    public final MemberRemoveOwner owner;

    public MemberRemoveAdapter(MemberRemoveOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.handler.removeMember(owner.memberId);
    }

    @Override
    public void onText(String val) {
        String str = val;
        String token = "UNAUTHENTICATED";
        if (str.equals(token)) {
            SessionManager.logOut();
        } else {
            if (owner.handler.presenter.hasView()) {
                owner.handler.presenter.view.onMemberError(str);
            }
        }
    }

}
