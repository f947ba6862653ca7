/*
 * Turns the raw OkHttp reply to a data-point delete into exactly one call on the task's
 * MyDataDeleteListener. The bundle that DeleteMyDataTask built is carried along so that
 * NetworkUtils can describe a failed request.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import app.util.Logger;
import app.util.NetworkUtils;

/**
 * Handles the result of a DeleteMyDataTask and reports it to task.callback.
 */
public class DeleteMyDataListener implements OkHttpResponseListener {
    public final InsightsManager.DeleteMyDataTask task;
    public final Bundle bundle;

    public DeleteMyDataListener(InsightsManager.DeleteMyDataTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onError(ANError error) {
        task.callback.onDeleteError(NetworkUtils.handleError("[DeleteMyData] ", bundle, error));
    }

    @Override
    public void onResponse(Response response) {
        // The full response is logged before any branching, so failed deletes leave a trace too.
        InsightsManager.logger.log(Logger.LogLevel.I, "[DeleteMyData] onResponse() - " + response.toString());
        QaManager.logResponse("[DeleteMyData] ", response.message());
        // Only status 200 counts as success; a 204 or any other 2xx goes to onDeleteError through
        // reportErrorCode.
        if (response.code() == 200) {
            task.callback.onMyDataDeleted();
        } else {
            task.callback.onDeleteError(NetworkUtils.reportErrorCode("[DeleteMyData] ", bundle, response.code()));
        }
    }
}
