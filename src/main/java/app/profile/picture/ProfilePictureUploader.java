/*
 * Single-method contract for starting a profile picture upload from a Uri.
 */
package app.profile.picture;

import android.net.Uri;

public interface ProfilePictureUploader {
    void uploadPicture(Uri uri);
}
