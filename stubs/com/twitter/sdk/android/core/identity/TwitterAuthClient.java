package com.twitter.sdk.android.core.identity;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer 3.3.0), which
 * the Maven registry does not serve and whose sign-in service is gone. Written for this project
 * from its calls; only those members. Sign-in always reports failure, so no session ever exists.
 */
import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /** There is no Twitter sign-in to open, so the callback hears a failure at once. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null || callback == null) {
            throw new IllegalArgumentException("Activity and callback must not be null");
        }
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }

    /** Nothing is in progress to cancel. */
    public void cancelAuthorize() {
    }

    /** No sign-in screen was started, so no result belongs to this client. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
