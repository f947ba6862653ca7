/*
 * Handles the result of uploadImage. A successful upload passes the returned URL to showUploadUrl.
 * An error code triggers a token refresh followed by RetryUploadCallback, an immediate re-upload
 * of the same Uri while a network is available, or an upload error on screen.
 */
package app.action;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class UploadProofCallback implements ActionsManager.UploadFileCallback {

    public final ActionRepository repository;
    /**
     * Stored so both retry paths can upload the same image again without the caller supplying it.
     */
    public final Uri image_uri;

    public UploadProofCallback(ActionRepository actionRepository, Uri image_uri) {
        this.repository = actionRepository;
        this.image_uri = image_uri;
    }

    @Override
    public void onUploaded(String url) {
        repository.presenter.showUploadUrl(url);
    }

    @Override
    public void onUploadError(String error) {

        switch (error) {

            case "UNAUTHENTICATED":
                // refresh the session, then retry
                TextCallback textCallback = new RetryUploadCallback(this);
                SessionManager.refreshToken(textCallback);
                break;

            case "ERROR_CONNECTION":
                // Each re-upload creates a new UploadProofCallback, so repeated connection errors
                // can lead to repeated uploads.
                if (NetworkUtils.isNetworkAvailable()) repository.uploadProof(image_uri);
                else repository.presenter.showUploadError(error);
                break;

            default:
                repository.presenter.showUploadError(error);
        }
    }
}
