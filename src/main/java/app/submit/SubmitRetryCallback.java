/*
 * Runs after a token refresh and reaches the submitter and the original title through the stored
 * SubmitCallback.
 */
package app.submit;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

/**
 * Retries the submit request once the token has been refreshed.
 */
public class SubmitRetryCallback implements TextCallback {

    public final SubmitCallback callback;

    public SubmitRetryCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmpty() {
        // Resends the same title, which makes a new SubmitCallback for the new request.
        callback.submitter.submit(callback.text);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            // A refresh failing with "UNAUTHENTICATED" logs out instead of retrying.
            SessionManager.logOut();
        } else if (callback.submitter.presenter.hasView()) {
            callback.submitter.presenter.view.onSubmitError(text);
        }
    }
}
