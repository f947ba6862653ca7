package com.twitter.sdk.android.core;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer 3.3.0), which
 * the Maven registry does not serve and whose sign-in service is gone. Written for this project
 * from its calls; only those members. Sign-in always reports failure, so no session ever exists.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
