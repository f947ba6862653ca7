/*
 * Converts the response to a my-data opt change into one callback call, either onSuccess or
 * onError, logged with the "[UpdateMyDataOpt] " tag.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import app.util.Logger;
import app.util.NetworkUtils;

import okhttp3.Response;

/**
 * Handles the result of an InsightsManager.UpdateMyDataOptTask like DeleteMyDataListener does: only
 * status 200 counts as success, any other outcome goes to task.callback.onError with its error
 * code.
 */
public class UpdateMyDataOptCallback implements OkHttpResponseListener {
    public final InsightsManager.UpdateMyDataOptTask task;
    public final Bundle bundle;

    public UpdateMyDataOptCallback(InsightsManager.UpdateMyDataOptTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onError(ANError error) {
        // When the library reports an error, handleError derives the code from the tag, bundle and
        // error object.
        task.callback.onError(NetworkUtils.handleError("[UpdateMyDataOpt] ", bundle, error));
    }

    @Override
    public void onResponse(Response response) {
        InsightsManager.logger.log(Logger.LogLevel.I, "[UpdateMyDataOpt] onResponse() - " + response.toString());
        // Only response.message() reaches QaManager, not the body or the full response text.
        QaManager.logResponse("[UpdateMyDataOpt] ", response.message());
        // A 200 is required; a 201, for example, is treated as failure and reported with its own
        // code.
        if (response.code() == 200) {
            task.callback.onSuccess();
        } else {
            task.callback.onError(NetworkUtils.reportErrorCode("[UpdateMyDataOpt] ", bundle, response.code()));
        }
    }
}
