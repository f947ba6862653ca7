package com.google.android.gms.safetynet;

/*
 * Stand-in for Google Play services' SafetyNet reCAPTCHA (play-services-safetynet), which asks the
 * Play services app, and there is none here. Written for this project from the calls in
 * SignUpFragment; only those members. The user passes the check: the client hands back a token.
 */
import android.app.Activity;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
