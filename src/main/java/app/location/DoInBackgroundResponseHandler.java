/*
 * Handles the reply to AdvertisingIdTask's background request. A transport failure is passed to
 * NetworkUtils.handleError together with the request's Bundle. A received response sets the task's
 * shared static running flag, is logged at info level with its code, success flag and message, and
 * then has its body closed.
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
 * Logs the outcome of AdvertisingIdTask's background request, and nothing is reported back to a
 * caller.
 */
public class DoInBackgroundResponseHandler implements OkHttpResponseListener {
    /**
     * Request context passed to handleError when the request fails.
     */
    public final Bundle extras;

    public DoInBackgroundResponseHandler(AdvertisingIdTask task, Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void onError(ANError anError) {
        // The string that handleError returns is not used here.
        NetworkUtils.handleError("[doInBackground] ", this.extras, anError);
    }

    @Override
    public void onResponse(Response response) {
        // Any response, whatever its status code, sets AdvertisingIdTask.running, and it does so
        // before the logging below.
        AdvertisingIdTask.running = true;
        Logger logger = AdvertisingIdTask.logger;
        LogLevel log = LogLevel.I;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[doInBackground]  onResponse() code: ");
        stringBuilder.append(response.code());
        logger.log(log, stringBuilder.toString());
        logger = AdvertisingIdTask.logger;
        log = LogLevel.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[doInBackground]  onResponse() isSuccessful: ");
        stringBuilder.append(response.isSuccessful());
        logger.log(log, stringBuilder.toString());
        logger = AdvertisingIdTask.logger;
        log = LogLevel.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[doInBackground]  onResponse() message: ");
        stringBuilder.append(response.message());
        logger.log(log, stringBuilder.toString());
        QaManager.logResponse("[doInBackground] ", response.message());
        // The body is never read, so it is closed at the end; OkHttp expects each response body to
        // be closed.
        if (response.body() != null) {
            response.body().close();
        }
    }
}
