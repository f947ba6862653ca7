/*
 * Handles a text reply for a stream-users fetch. An empty reply repeats the fetch with the
 * request's original filter through its helper, UNAUTHENTICATED logs the user out, and any other
 * text is shown through showUsersError when the view is attached.
 */
package app.stream.users;

import app.survey.question.TextCallback;
import com.cyrenix.managers.SessionManager;

public class UserFetchCallback implements TextCallback {

    public final UserFetchHelper.UserFetchRequest callback;

    public UserFetchCallback(UserFetchHelper.UserFetchRequest callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.helper.fetchUsers(callback.filter);
    }

    @Override
    public void onText(String message) {
        if (message.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.helper.presenter.hasView()) {
                callback.helper.presenter.view.showUsersError(message);
            }
        }
    }
}
