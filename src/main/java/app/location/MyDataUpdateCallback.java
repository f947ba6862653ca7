/*
 * Takes the networking library's result for a my-data update and reports it to the task's callback
 * exactly once, logging under "[UpdateMyData] ".
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import app.util.Logger;
import app.util.NetworkUtils;

import okhttp3.Response;

/**
 * Handles the result of an InsightsManager.UpdateMyDataTask like DeleteMyDataListener does: only
 * status 200 counts as success, any other outcome goes to task.callback.onError with its error
 * code.
 */
public class MyDataUpdateCallback implements OkHttpResponseListener {
    public final InsightsManager.UpdateMyDataTask task;
    public final Bundle bundle;

    public MyDataUpdateCallback(InsightsManager.UpdateMyDataTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onError(ANError error) {
        // Library-level failures become a code through handleError, which also receives the
        // bundle.
        task.callback.onError(NetworkUtils.handleError("[UpdateMyData] ", bundle, error));
    }

    @Override
    public void onResponse(Response response) {
        InsightsManager.logger.log(Logger.LogLevel.I, "[UpdateMyData] onResponse() - " + response.toString());
        // QaManager gets the status message only; the full response goes to the log just above.
        QaManager.logResponse("[UpdateMyData] ", response.message());
        // Only 200 counts: a 204 No Content, for instance, calls onError with reportErrorCode's
        // result for 204.
        if (response.code() == 200) {
            task.callback.onSuccess();
        } else {
            task.callback.onError(NetworkUtils.reportErrorCode("[UpdateMyData] ", bundle, response.code()));
        }
    }
}
