package com.tumblr.loglr;

/*
 * Stand-in for Loglr (com.tumblr:loglr), the Tumblr sign-in library, which the Maven registry does
 * not serve: a signed-in session, its OAuth token and secret.
 */
public class LoginResult {

    private final String oAuthToken;
    private final String oAuthTokenSecret;

    LoginResult(String oAuthToken, String oAuthTokenSecret) {
        this.oAuthToken = oAuthToken;
        this.oAuthTokenSecret = oAuthTokenSecret;
    }

    public String getOAuthToken() {
        return oAuthToken;
    }

    public String getOAuthTokenSecret() {
        return oAuthTokenSecret;
    }
}
