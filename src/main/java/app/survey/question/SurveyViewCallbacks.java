package app.survey.question;

import android.os.Bundle;

/**
 * Navigation of the sign-up and login screens, implemented by their host activity.
 */
public interface SurveyViewCallbacks {
    void openForgotPassword();

    void afterSignUp();

    void openCodeVerification(Bundle bundle);

    void openSignUp(Bundle bundle);

    void openSignUp();

    void afterLogin();

    void openEmailVerification(Bundle bundle);

    void openPhoneVerification(Bundle bundle);

    void openResetPassword(Bundle bundle);

    void showLoginError(String errorCode);

    void showBanningScreen(String type, String message, String section);

    void openLogin();
}
