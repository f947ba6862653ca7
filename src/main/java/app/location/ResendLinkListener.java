/*
 * Routes the answer to a resend-verification-link request into the task's callback, which hears
 * exactly one of onSuccess or onFailure per outcome.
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
 * Result of SessionManager.ResendLinkTask. 200 or 204 means a new link was sent
 * (onSuccess(false)), 208 that the email is verified already (onSuccess(true)); any other outcome
 * goes to onFailure with its error code.
 */
public class ResendLinkListener implements OkHttpResponseListener {
    public final SessionManager.ResendLinkTask task;
    public final Bundle extras;

    public ResendLinkListener(SessionManager.ResendLinkTask task, Bundle extras) {
        this.task = task;
        this.extras = extras;
    }

    @Override
    public void onError(ANError anError) {
        // Network or HTTP failures from the library skip the status switch and go to onFailure via
        // handleError.
        task.callback.onFailure(NetworkUtils.handleError("[ResendLinkTask] ", extras, anError));
    }

    @Override
    public void onResponse(Response response) {
        SessionManager.logger.log(Logger.LogLevel.I, "[ResendLinkTask] onResponse() code: " + response.code());
        QaManager.logResponse("[ResendLinkTask] ", response.toString());
        // Status codes are compared exactly, so 2xx codes other than those listed count as
        // failures.
        switch (response.code()) {
            case 200:
            case 204:
                task.callback.onSuccess(false);
                break;
            // 208 is still a success, so callers get onSuccess(true) rather than an error.
            case 208:
                task.callback.onSuccess(true);
                break;
            // A 202, for example, lands here and the callback receives reportErrorCode's result
            // for 202.
            default:
                task.callback.onFailure(NetworkUtils.reportErrorCode("[ResendLinkTask] ", extras, response.code()));
                break;
        }
    }
}
