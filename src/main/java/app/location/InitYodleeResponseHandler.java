package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import app.util.Logger;
import app.util.NetworkUtils;

/**
 * Result of ActionsManager.InitYodleeTask's request, read as plain text and handed to the task's
 * callback.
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
        task.callback.onError(NetworkUtils.handleError(task.tag, bundle, anError));
    }
}
