/*
 * Handles the token refresh that SubmitListener starts. An empty result submits the stored action
 * id and handler value again through ActionHandler2, UNAUTHENTICATED logs out, and other text is
 * shown as a submit error.
 */
package app.actions.callback;

import app.survey.question.TextCallback;

import com.cyrenix.managers.SessionManager;

public class SubmitRetryListener implements TextCallback {
    public final SubmitListener listener;

    public SubmitRetryListener(SubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmpty() {
        // Token refreshed: retry the submission.
        listener.handler.submitAction(listener.first, listener.second);
    }

    @Override
    public void onText(String errorMessage) {
        if (errorMessage.equals("UNAUTHENTICATED"))
            SessionManager.logOut();
        else {
            if (listener.handler.presenter.hasView())
                listener.handler.presenter.view.onSubmitError(errorMessage);
        }
    }
}
