/*
 * Receives the segment deletion result from the networking library and reports it once to the
 * task's callback, tagging every log and error with "[DeleteSegment] ".
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import app.util.Logger;
import app.util.NetworkUtils;

import okhttp3.Response;

/**
 * Handles the result of an InsightsManager.DeleteSegmentTask like DeleteMyDataListener does: only
 * status 200 counts as success, any other outcome goes to task.callback.onError with its error
 * code.
 */
public class DeleteSegmentCallback implements OkHttpResponseListener {
    public final InsightsManager.DeleteSegmentTask task;
    public final Bundle bundle;

    public DeleteSegmentCallback(InsightsManager.DeleteSegmentTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onError(ANError error) {
        // Library failures are mapped to a code by handleError and end as onError.
        task.callback.onError(NetworkUtils.handleError("[DeleteSegment] ", bundle, error));
    }

    @Override
    public void onResponse(Response response) {
        InsightsManager.logger.log(Logger.LogLevel.I, "[DeleteSegment] onResponse() - " + response.toString());
        // Only the status message is sent to QaManager, while the line above logs the whole
        // response.
        QaManager.logResponse("[DeleteSegment] ", response.message());
        // Exactly 200 is required; a 204, for example, goes to onError with reportErrorCode's
        // value for 204.
        if (response.code() == 200) {
            task.callback.onSuccess();
        } else {
            task.callback.onError(NetworkUtils.reportErrorCode("[DeleteSegment] ", bundle, response.code()));
        }
    }
}
