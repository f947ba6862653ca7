package com.twitter.sdk.android.tweetcomposer;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer 3.3.0), which
 * the Maven registry does not serve and whose sign-in service is gone. Written for this project
 * from its calls; only those members. Sign-in always reports failure, so no session ever exists.
 */
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity {

    /** Builds a plain share intent carrying the text and the image; no Twitter composer exists. */
    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private Uri image;
        private String text;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null");
            }
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Intent createIntent() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_TEXT, text);
            if (image != null) {
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, image);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain");
            }
            return Intent.createChooser(send, null);
        }
    }
}
