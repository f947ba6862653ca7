package com.tumblr.loglr.Interfaces;

import com.tumblr.loglr.LoginResult;

/*
 * Stand-in for Loglr (com.tumblr:loglr), the Tumblr sign-in library, which the Maven registry does
 * not serve. Written for this project from its calls; only those members. Sign-in reports a
 * signed-in session (its OAuth token and secret) here.
 */
public interface LoginListener {

    void onLoginSuccessful(LoginResult loginResult);
}
