package com.google.android.gms.safetynet;

/*
 * Stand-in for Google Play services' SafetyNet reCAPTCHA (play-services-safetynet), which asks the
 * Play services app, and there is none here. Written for this project from the calls in
 * SignUpFragment; only those members. The user passes the check: the client hands back a token.
 */
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class SafetyNetClient {

    SafetyNetClient() {
    }

    /** A passed check: a token for this site key. */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(siteKey + ":" + UUID.randomUUID()));
    }
}
