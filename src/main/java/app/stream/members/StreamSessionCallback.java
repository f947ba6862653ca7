/*
 * Handles a TextCallback reply for stream members: an empty reply reloads members through the
 * StreamMembersPresenter, UNAUTHENTICATED logs the user out, and any other text is shown through
 * showMemberError when the view is attached.
 */
package app.stream.members;

import app.survey.question.TextCallback;
import com.cyrenix.managers.SessionManager;

public class StreamSessionCallback implements TextCallback {

    public final StreamMemberCallback callback;

    public StreamSessionCallback(StreamMemberCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.membersPresenter.onMembersLoaded();
    }

    @Override
    public void onText(String message) {
        if (message.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.membersPresenter.presenter.hasView()) {
                callback.membersPresenter.presenter.view.showMemberError(message);
            }
        }
    }
}
