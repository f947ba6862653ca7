/*
 * Runs after a token refresh started by an upload error. onEmpty uploads the same image Uri again.
 * Text equal to "UNAUTHENTICATED" logs out, and other text is shown as an upload error.
 */
package app.action;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetryUploadCallback implements TextCallback {

    public final UploadProofCallback owner;

    public RetryUploadCallback(UploadProofCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        owner.repository.uploadProof(owner.image_uri);
    }

    @Override
    public void onText(String text) {
        boolean logOut = text.equals("UNAUTHENTICATED");

        if (logOut) SessionManager.logOut();
        else owner.repository.presenter.showUploadError(text);
    }
}
