package com.twitter.sdk.android.core.identity;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer 3.3.0), which
 * the Maven registry does not serve and whose sign-in service is gone. Written for this project
 * from its calls; only those members. Sign-in opens a session with a new token at once.
 */
import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.SecureRandom;

public class TwitterAuthClient {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The member signs in at once: a session with a new token and secret becomes the active
     * session, and the callback hears of it.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null || callback == null) {
            throw new IllegalArgumentException("Activity and callback must not be null");
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(newToken(), newToken()));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    /** Sign-in completes at once, so nothing is in progress to cancel. */
    public void cancelAuthorize() {
    }

    /** No sign-in screen was started, so no result belongs to this client. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            token.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return token.toString();
    }
}
