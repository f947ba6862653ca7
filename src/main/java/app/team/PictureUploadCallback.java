/*
 * Completes the token refresh begun after a picture upload failed with UNAUTHENTICATED. An empty
 * answer uploads the same Uri again through requests.uploadPicture. UNAUTHENTICATED text logs the
 * user out, and other text is shown under the "picture" field key when a view is attached.
 */
package app.team;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class PictureUploadCallback implements TextCallback {

    public final PictureUploadRequest pictureRequest;

    public PictureUploadCallback(PictureUploadRequest pictureRequest) {
        this.pictureRequest = pictureRequest;
    }

    @Override
    public void onEmpty() {
        pictureRequest.requests.uploadPicture(pictureRequest.uri);
    }

    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
        } else {
            if (pictureRequest.requests.presenter.hasView()) {
                ((TeamView) pictureRequest.requests.presenter.view).showFieldUpdate("picture", text);
            }
        }
    }
}
