/*
 * Handles the result of a Twitter login for RedeemShareActivity. On failure it shows an error
 * toast and reports the exception through EventsManager. On success it takes the active session,
 * writes the activity's share bitmap to a JPEG in the cache directory, and starts the SDK tweet
 * composer with the session, image and share message. If writing the image throws an IOException,
 * the composer still opens, with no image.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.base.ShowErrorRunnable;
import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemShareActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TwitterShareListener extends Callback<TwitterSession> {

    public final RedeemShareActivity activity;

    public TwitterShareListener(RedeemShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void failure(TwitterException exception) {
        // The message is logged, the toast is posted to the UI thread, and the exception is then
        // reported with class and method labels.
        activity.logger.log(Logger.LogLevel.E, "failure() TwitterException: "
                + exception.getMessage());
        exception.printStackTrace();
        activity.runOnUiThread(new ShowErrorRunnable(activity, R.string.error_on_the_request,
                Toast.LENGTH_LONG));
        Bundle params = new Bundle();
        params.putString("class", "RedeemShareActivity");
        params.putString("method", "shareTwitter");
        params.putString("error_message", exception.getMessage());
        EventsManager.logException(params, exception, null);
    }

    @Override
    public void success(Result<TwitterSession> twitterSessionResult) {
        activity.logger.log(Logger.LogLevel.D, "success() twitterSessionResult: "
                + twitterSessionResult.data.getAuthToken());
        // The composer uses the session manager's active session, not the one in
        // twitterSessionResult. A missing active session or token throws IllegalArgumentException
        // before any file is written.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        Intent intent;
        Uri mediaUri = null;
        android.content.Context context = activity;
        String message;

        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        } else if (session == null) {
            throw new IllegalArgumentException("TwitterSession must not be null");
        } else {
            TwitterAuthToken twitterAuthToken = session.getAuthToken();
            if (twitterAuthToken == null) {
                throw new IllegalArgumentException("TwitterSession token must not be null");
            } else {
                // The download link is appended to the activity's share message, after a space.
                message = activity.getShareMessage() + " https://shareapp.example/download";
                FileOutputStream out = null;
                try {
                    // The name prefix is the current time in milliseconds. createTempFile adds
                    // characters between prefix and suffix, so two shares in the same millisecond
                    // still get separate files.
                    File photoFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg",
                            activity.getCacheDir());
                    out = new FileOutputStream(photoFile);
                    // Quality 100 is the highest JPEG setting. When compress returns false,
                    // mediaUri stays null and the tweet carries no image.
                    boolean compressed = activity.mShareImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    mediaUri = compressed ? Uri.fromFile(photoFile) : null;
                } catch (IOException e) {
                    e.printStackTrace();
                    Bundle params = new Bundle();
                    params.putString("class", "RedeemShareActivity");
                    params.putString("method", "getShareImageUri");
                    params.putString("error_message", e.getMessage());
                    EventsManager.logException(params, e, null);
                }  finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Bundle params = new Bundle();
                            params.putString("class", "RedeemShareActivity");
                            params.putString("method", "getShareImageUri");
                            params.putString("error_message", e.getMessage());
                            EventsManager.logException(params, e, null);
                        }
                    }
                }
                // Reached after an IOException as well, so the composer opens even when mediaUri
                // is still null.
                intent = new ComposerActivity.Builder(context).session(session).image(mediaUri).text(message).createIntent();
                activity.startActivity(intent);
            }
        }

    }

}
