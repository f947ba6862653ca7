/*
 * Completes the token refresh begun by a TypeUpdateCallback. An empty answer asks
 * requests.updateType again with the stored int type. UNAUTHENTICATED text logs the user out, and
 * other text is shown under the "type" field key when a view is attached.
 */
package app.team;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class TypeUpdateRetry implements TextCallback {

    public final TypeUpdateCallback callback;

    public TypeUpdateRetry(TypeUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        callback.requests.updateType(callback.type);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.requests.presenter.hasView()) {
                ((TeamView) callback.requests.presenter.view).showFieldUpdate("type", text);
            }
        }
    }
}
