/*
 * Holds a reference to the login activity and implements DragTarget, declaring no methods of its
 * own.
 */
package app.listeners;

import app.survey.question.DragTarget;

import com.cyrenix.consumer.LoginActivity;

public class LoginCallbackListener implements DragTarget {
    public final LoginActivity activity;

    public LoginCallbackListener(LoginActivity activity) {
        this.activity = activity;
    }
}
