package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

import app.util.Logger;
import app.util.Logger.Log;
import app.util.NetworkUtils;

/**
 * Maps a finished action request to its listener, and only status 200 counts as success.
 */
public class TokenResponseHandler
        implements g.d.e.h_2 {
    public final ActionsManager.ActionRequest callback;

    public final Bundle extras;

    public TokenResponseHandler(ActionsManager.ActionRequest callback, Bundle extras) {
        this.callback = callback;
        this.extras = extras;
    }

    /**
     * Transport failures go through NetworkUtils.handleError, tagged with the request's tag.
     */
    @Override
    public void a(ANError anError) {
        ActionsManager.ActionRequest actionRequest = this.callback;
        actionRequest.listener.onError(NetworkUtils.handleError(actionRequest.tag, this.extras, anError));
    }

    @Override
    public void b(Response response) {
        Logger logger = ActionsManager.logger;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.callback.tag);
        stringBuilder.append("onResponse() - ");
        stringBuilder.append(response.toString());
        logger.log(Log.I, stringBuilder.toString());
        QaManager.logResponse(this.callback.tag, response.toString());
        int code = response.code();
        // Any other code, including other 2xx such as 204, is logged as an HTTP error and reported
        // as UNKNOWN. The exception is 429, which is reported as ERROR_TOO_MANY_ATTEMPTS.
        if (code == 200) {
            this.callback.listener.onSuccess();
        } else if (code == 401) {
            this.callback.listener.onError("UNAUTHENTICATED");
        } else if (code != 429) {
            EventsManager.logHttpError(this.extras, response, response.toString());
            this.callback.listener.onError("UNKNOWN");
        } else {
            EventsManager.logErrorToSentry("429 Too Many Requests", this.extras, null);
            this.callback.listener.onError("ERROR_TOO_MANY_ATTEMPTS");
        }
    }
}
