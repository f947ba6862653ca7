/*
 * Turns the outcome of the clean-answers request into calls on its task's callback, passing the
 * given extras on to the error helpers.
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
 * Result of SessionManager.CleanAnswersTask. A 200 or 204 is only logged, since the callback has
 * no success method; any other outcome goes to task.callback.onAuthResult with its error code.
 */
public class CleanAnswersListener implements OkHttpResponseListener {
    public final SessionManager.CleanAnswersTask task;
    public final Bundle extras;

    public CleanAnswersListener(SessionManager.CleanAnswersTask task, Bundle extras) {
        this.task = task;
        this.extras = extras;
    }

    @Override
    public void onError(ANError anError) {
        // Failures reported by the networking library are turned into a code by handleError and
        // sent to onAuthResult.
        task.callback.onAuthResult(NetworkUtils.handleError("[CleanAnswersTask] ", extras, anError));
    }

    @Override
    public void onResponse(Response response) {
        SessionManager.logger.log(Logger.LogLevel.I, "[CleanAnswersTask]  onResponse() code: " + response.code());
        // The full response description, not a body, is what gets logged.
        QaManager.logResponse("[CleanAnswersTask] ", response.toString());
        // A 204 ends here with no callback at all, while a 201 sends reportErrorCode's value for
        // 201 to onAuthResult.
        if (response.code() != 200 && response.code() != 204) {
            task.callback.onAuthResult(NetworkUtils.reportErrorCode("[CleanAnswersTask] ", extras, response.code()));
        }
    }
}
