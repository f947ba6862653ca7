package com.twitter.sdk.android.core;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer 3.3.0), which
 * the Maven registry does not serve and whose sign-in service is gone. Written for this project
 * from its calls; only those members. Sign-in opens a session with a new token at once.
 */
public class SessionManager<T> {

    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
