/*
 * Receives the result of uploading a team picture from a Uri, the step before the picture itself
 * is set. On failure, an expired session refreshes the token through a PictureUploadCallback. A
 * connection error while online uploads the same Uri again, once per such error. Anything else
 * goes to the presenter's showFieldUpdate under the "picture" key, including a null error or a
 * connection error while offline.
 */
package app.team;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;

import app.location.TeamManager;
import app.util.NetworkUtils;

public class PictureUploadRequest implements TeamManager.UploadAvatarCallback {

    public final TeamRequests requests;
    public final Uri uri;

    public PictureUploadRequest(TeamRequests requests, Uri uri) {
        this.requests = requests;
        this.uri = uri;
    }

    @Override
    public void onUploadDone(String path) {
        // The uploaded file's url becomes the team picture.
        TeamRequests.updatePicture(requests, path);
    }

    @Override
    public void onUploadError(String error) {
        if ("UNAUTHENTICATED".equals(error)) {
            SessionManager.refreshToken(new PictureUploadCallback(this));
        } else if ("ERROR_CONNECTION".equals(error) && NetworkUtils.isNetworkAvailable()) {
            requests.uploadPicture(uri);
        } else {
            requests.presenter.showFieldUpdate("picture", error);
        }
    }
}
