/*
 * Receives the JSON result of an increment-user-attribute request. On success it logs the response
 * body at info level and passes it to QaManager.logResponse. On failure it logs the error code,
 * body, detail and message at error level, then passes the error and the stored bundle to
 * NetworkUtils.handleError. It reports nothing back to a caller, so its only effects are logging
 * and error reporting.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.util.Logger;
import app.util.NetworkUtils;

public final class IncrementUserAttributeListener implements JSONObjectRequestListener
{
    /**
     * Request context supplied by whoever sends the request; only the error path reads it, to give
     * NetworkUtils.handleError the request details.
     */
    public final Bundle bundle;

    public IncrementUserAttributeListener(final Bundle bundle)
    {
        this.bundle = bundle;
    }

    @Override
    public void onError(final ANError anError)
    {
        Logger logger = EventsManager.logger;
        Logger.LogLevel logLevel = Logger.LogLevel.E;

        String message = "[IncrementUserAttribute] onError() - code: " + anError.getErrorCode();
        logger.log(logLevel, message);

        logger = EventsManager.logger;
        logLevel = Logger.LogLevel.E;
        message = "[IncrementUserAttribute] onError() - body: " + anError.getErrorBody();
        logger.log(logLevel, message);

        logger = EventsManager.logger;
        logLevel = Logger.LogLevel.E;
        message = "[IncrementUserAttribute] onError() - detail: " + anError.getErrorDetail();
        logger.log(logLevel, message);

        logger = EventsManager.logger;
        logLevel = Logger.LogLevel.E;

        message = "[IncrementUserAttribute] onError() - message: " + anError.getMessage();
        logger.log(logLevel, message);

        // The String that handleError returns is not used, because this listener has no callback
        // to pass it to; only the logging and reporting done inside handleError take effect.
        NetworkUtils.handleError("[IncrementUserAttribute] ", bundle, anError);
    }

    @Override
    public void onResponse(final JSONObject jsonObjectWrapper)
    {
        Logger logger = EventsManager.logger;
        Logger.LogLevel logLevel = Logger.LogLevel.I;
        String message = "[IncrementUserAttribute] onResponse() - " + jsonObjectWrapper.toString();
        logger.log(logLevel, message);

        QaManager.logResponse("[IncrementUserAttribute] ", jsonObjectWrapper.toString());
    }
}
