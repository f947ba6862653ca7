package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;
import app.util.NetworkUtils;

/**
 * Result of ActionsManager.InitYodleeTask's request, read as plain text and handed to the task's
 * callback. A refused password (422, errors.password) reaches the callback as its code, which the
 * screens show at the password field ("INVALID").
 */
public class InitYodleeResponseHandler implements StringRequestListener {
    public final ActionsManager.InitYodleeTask task;
    public final Bundle bundle;

    public InitYodleeResponseHandler(ActionsManager.InitYodleeTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onResponse(String response) {
        ActionsManager.logger.log(Logger.LogLevel.I, task.tag + "onResponse() - " + response);
        QaManager.logResponse(task.tag, response);
        task.callback.onSuccess(response);
    }

    @Override
    public void onError(ANError anError) {
        if (anError.getErrorCode() == 422) {
            try {
                JSONObject errors = new JSONObject(anError.getErrorBody()).getJSONObject("error").getJSONObject("errors");
                if (errors.has("password")) {
                    task.callback.onError(errors.getJSONObject("password").getString("code"));
                    return;
                }
            } catch (JSONException e) {
                ActionsManager.logger.log(Logger.LogLevel.E, task.tag + "JSONException - " + e.getMessage());
            }
        }
        task.callback.onError(NetworkUtils.handleError(task.tag, bundle, anError));
    }
}
