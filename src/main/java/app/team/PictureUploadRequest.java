package app.team;

import android.net.Uri;

import app.location.TeamManager;

/**
 * Keeps the Uri so PictureUploadCallback can restart the same upload.
 */
public class PictureUploadRequest implements TeamManager.UploadAvatarCallback {

    public final TeamRequests requests;
    public final Uri uri;

    public PictureUploadRequest(TeamRequests requests, Uri uri) {
        this.requests = requests;
        this.uri = uri;
    }
}
