package com.tumblr.loglr;

/*
 * Stand-in for Loglr (com.tumblr:loglr), the Tumblr sign-in library, which the Maven registry does
 * not serve. Written for this project from its calls; only those members. There is no Tumblr
 * sign-in page here: starting it signs the member in at once, and the login listener hears of a
 * session with a new OAuth token and secret.
 */
import android.content.Context;

import com.tumblr.loglr.Interfaces.ExceptionHandler;
import com.tumblr.loglr.Interfaces.LoginListener;

public class Loglr {

    private static final Loglr INSTANCE = new Loglr();

    private String consumerKey;
    private String consumerSecretKey;
    private String urlCallBack;
    private boolean enable2FA;
    private LoginListener loginListener;
    private ExceptionHandler exceptionHandler;

    public static Loglr getInstance() {
        return INSTANCE;
    }

    public Loglr setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
        return this;
    }

    public Loglr setConsumerSecretKey(String consumerSecretKey) {
        this.consumerSecretKey = consumerSecretKey;
        return this;
    }

    public Loglr setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public Loglr setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public Loglr setUrlCallBack(String urlCallBack) {
        this.urlCallBack = urlCallBack;
        return this;
    }

    public Loglr enable2FA(boolean enable2FA) {
        this.enable2FA = enable2FA;
        return this;
    }

    /** Signs in at once: the login listener gets a session with a new token and secret. */
    public void initiateInActivity(Context context) {
        if (consumerKey == null || consumerSecretKey == null || urlCallBack == null) {
            throw new IllegalArgumentException("Consumer key, secret and callback URL must be set");
        }
        if (loginListener != null) {
            loginListener.onLoginSuccessful(new LoginResult(newToken(), newToken()));
        }
    }

    private static String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
