/*
 * Receives the token-refresh result after a submit failed as unauthenticated. Text equal to
 * "UNAUTHENTICATED" logs out, and other text becomes onActionError with the submit's action.
 */
package app.profile;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetryCallback implements TextCallback {
    public final SubmitCallback callback;

    public RetryCallback(SubmitCallback submitCallback) {
        callback = submitCallback;
    }

    @Override
    public void onText(String msg) {
        if (msg.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (callback.manager.presenter.hasView()) {
                callback.manager.presenter.view.onActionError(msg, callback.action);
            }
        }
    }

    /**
     * Resubmits with the original token and tier, straight to updateUserInfo, past submitAction's
     * 500 ms check.
     */
    @Override
    public void onEmpty() {
        // The same SubmitCallback is reused, so if its single connection retry is already spent, a
        // further connection error is reported at once.
        SessionManager.updateUserInfo(callback.action, callback.payload, callback);
    }
}
