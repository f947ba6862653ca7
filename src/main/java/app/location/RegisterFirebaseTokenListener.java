/*
 * Reports problems with registering the Firebase token to the task's callback; a successful
 * registration produces only log lines.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.cyrenix.managers.SessionManager;

import app.util.Logger;
import app.util.NetworkUtils;

import okhttp3.Response;

/**
 * Result of SessionManager.RegisterFirebaseTokenTask. A 200 or 204 is only logged, since the
 * callback has no success method; any other outcome goes to task.callback.onFirebaseTokenResult
 * with its error code.
 */
public class RegisterFirebaseTokenListener implements OkHttpResponseListener {
    public final SessionManager.RegisterFirebaseTokenTask task;
    public final Bundle extras;

    public RegisterFirebaseTokenListener(SessionManager.RegisterFirebaseTokenTask task, Bundle extras) {
        this.task = task;
        this.extras = extras;
    }

    @Override
    public void onError(ANError anError) {
        // Every failure from the networking library is turned into a code by
        // NetworkUtils.handleError and handed to onFirebaseTokenResult.
        task.callback.onFirebaseTokenResult(NetworkUtils.handleError("[RegisterFirebaseTokenTask] ", extras, anError));
    }

    @Override
    public void onResponse(Response response) {
        // The status code is logged first so successful runs leave a trace, as they trigger no
        // callback.
        SessionManager.logger.log(Logger.LogLevel.I, "[RegisterFirebaseTokenTask]  onResponse() code: " + response.code());
        QaManager.logResponse("[RegisterFirebaseTokenTask] ", response.toString());
        // Both 200 and 204 are success; a 201 or 202, for example, would be passed to
        // reportErrorCode and then to onFirebaseTokenResult.
        if (response.code() != 200 && response.code() != 204) {
            task.callback.onFirebaseTokenResult(NetworkUtils.reportErrorCode("[RegisterFirebaseTokenTask] ", extras, response.code()));
        }
    }
}
