/*
 * Completes the token refresh begun by a NameUpdateCallback. An empty answer asks
 * requests.updateName again with the stored name. UNAUTHENTICATED text logs the user out, and
 * other text is shown under the "name" field key when a view is attached.
 */
package app.team;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class NameUpdateRetry implements TextCallback {

    public final NameUpdateCallback callback;

    public NameUpdateRetry(NameUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.requests.updateName(callback.name);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.requests.presenter.hasView()) {
                ((TeamView) callback.requests.presenter.view).showFieldUpdate("name", text);
            }
        }
    }
}
