/*
 * Reacts to the result of registering a push token. Only the exact string "UNAUTHENTICATED"
 * triggers a session refresh. If the refresh reports nothing, registration is repeated through the
 * stored listener's app and context. A refresh rejected as "UNAUTHENTICATED" logs the user out,
 * and any other outcome is only logged.
 */
package app.core;

import com.cyrenix.CyreNixApp;
import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;
import app.util.Logger;

/**
 * Handles errors from registering the Firebase token.
 * <p>
 * An unauthenticated session is refreshed and the registration retried.
 */
public class FirebaseTokenCallback implements SessionManager.RegisterTokenCallback {
    /**
     * Holds the app and context needed to repeat the registration after a refresh.
     */
    public final CyreNixApp.InstanceIdSuccessListener registration;

    public FirebaseTokenCallback(final CyreNixApp.InstanceIdSuccessListener registration) {
        this.registration = registration;
    }

    @Override
    public void onFirebaseTokenResult(final String registrationResponse) {
        // registrationResponse must be non-null, since equals is called on it.
        if (registrationResponse.equals("UNAUTHENTICATED")) {

            // Try to fix this by refreshing session token
            SessionManager.refreshToken(new TextCallback() {

                @Override
                public void onEmpty() {
                    CyreNixApp.logger.log(Logger.LogLevel.I, "[RegisterFirebaseToken] onRefreshToken() trying to RegisterFirebaseToken() again");
                    CyreNixApp.InstanceIdSuccessListener id = registration;
                    id.app.registerFirebaseToken(id.context);
                }

                @Override
                public void onText(final String token) {
                    // A refresh that is itself rejected ends the session instead of retrying.
                    if (token.equals("UNAUTHENTICATED")) {
                        SessionManager.logOut();
                    } else {
                        CyreNixApp.logger.log(Logger.LogLevel.E, "[RegisterFirebaseToken] onRefreshTokenError() error: " + token + " Now what?");
                    }
                }
            });
        } else {
            CyreNixApp.logger.log(Logger.LogLevel.E, "[RegisterFirebaseToken] onRegisterFirebaseTokenError() error: " + registrationResponse + " Now what?");
        }
    }
}
