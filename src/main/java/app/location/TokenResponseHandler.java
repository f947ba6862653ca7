/*
 * Routes the result of a SaveLocationTask request to that task's callback. The field named
 * callback holds the task itself: its tag prefixes every log line, and its own callback field
 * receives the result. A transport failure is turned into a message by NetworkUtils.handleError. A
 * received response is logged and then mapped by status code to success or an error string.
 */
package app.location;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import android.os.Bundle;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

import app.util.Logger;
import app.util.Logger.LogLevel;
import app.util.NetworkUtils;

/**
 * Maps a finished SaveLocationTask request to its callback, and only status 200 counts as success.
 */
public class TokenResponseHandler
        implements OkHttpResponseListener {
    /**
     * The sending task rather than a callback; results go to callback.callback.
     */
    public final ActionsManager.SaveLocationTask callback;

    public final Bundle extras;

    public TokenResponseHandler(ActionsManager.SaveLocationTask callback, Bundle extras) {
        this.callback = callback;
        this.extras = extras;
    }

    @Override
    public void onError(ANError anError) {
        ActionsManager.SaveLocationTask actionRequest = this.callback;
        actionRequest.callback.onError(NetworkUtils.handleError(actionRequest.tag, this.extras, anError));
    }

    @Override
    public void onResponse(Response response) {
        Logger logger = ActionsManager.logger;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.callback.tag);
        stringBuilder.append("onResponse() - ");
        stringBuilder.append(response.toString());
        logger.log(LogLevel.I, stringBuilder.toString());
        QaManager.logResponse(this.callback.tag, response.toString());
        int code = response.code();
        // Any other 2xx status, such as 201 or 204, falls through to UNKNOWN.
        if (code == 200) {
            this.callback.callback.onSuccess();
        } else if (code == 401) {
            this.callback.callback.onError("UNAUTHENTICATED");
        } else if (code != 429) {
            EventsManager.logHttpError(this.extras, response, response.toString());
            this.callback.callback.onError("UNKNOWN");
        } else {
            // 429 is reported through logErrorToSentry instead of logHttpError, and the caller
            // gets ERROR_TOO_MANY_ATTEMPTS.
            EventsManager.logErrorToSentry("429 Too Many Requests", this.extras, null);
            this.callback.callback.onError("ERROR_TOO_MANY_ATTEMPTS");
        }
    }
}
