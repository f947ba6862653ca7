/*
 * Turns the server's reply to a delete-notification POST into exactly one call on the task's
 * DeleteNotificationCallback. A transport failure goes through NetworkUtils.handleError. A
 * received response is logged and then sorted by status: 204 reports success with the task's
 * notification id, and 401 reports UNAUTHENTICATED. A 422 with a body is parsed as a JSON
 * validation error, and every other case goes through NetworkUtils.reportErrorCode. The task and
 * the request Bundle are kept for the handler's lifetime, so each path can reach the callback and
 * attach the same request context to its logs.
 */
package app.location;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import app.util.Logger;
import app.util.Logger.LogLevel;
import app.util.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

public class DeleteNotificationResponseHandler
        implements OkHttpResponseListener {
    /**
     * The task that sent the request; its callback receives the outcome, and its notificationId is
     * echoed back on success.
     */
    public final NotificationsManager.DeleteNotificationTask task;
    /**
     * Request context built by the task, including notification_id, handed to every error logger
     * so reports can be tied to this request.
     */
    public final Bundle extras;

    public DeleteNotificationResponseHandler(NotificationsManager.DeleteNotificationTask task, Bundle extras) {
        this.task = task;
        this.extras = extras;
    }

    @Override
    public void onError(ANError anError) {
        // A library-level failure with no usable response; handleError turns the ANError into the
        // string the callback receives.
        this.task.callback.onError(NetworkUtils.handleError("[DeleteNotificationTask] ", this.extras, anError));
    }

    @Override
    public void onResponse(Response response) {
        Logger logger = NotificationsManager.LOG;
        LogLevel log = LogLevel.I;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[DeleteNotificationTask]  onResponse() code: ");
        stringBuilder.append(response.code());
        logger.log(log, stringBuilder.toString());
        logger = NotificationsManager.LOG;
        log = LogLevel.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[DeleteNotificationTask]  onResponse() isSuccessful: ");
        stringBuilder.append(response.isSuccessful());
        logger.log(log, stringBuilder.toString());
        logger = NotificationsManager.LOG;
        log = LogLevel.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[DeleteNotificationTask]  onResponse() message: ");
        stringBuilder.append(response.message());
        logger.log(log, stringBuilder.toString());
        QaManager.logResponse("[DeleteNotificationTask] ", response.message());
        // The body is closed unless the status is 422, because only the 422 branch below still
        // reads it; OkHttp expects every response body to be closed.
        if (response.code() != 422 && response.body() != null) {
            Objects.requireNonNull(response.body()).close();
        }
        // Only 204 counts as success, so a 200 falls through to reportErrorCode like any other
        // unexpected status.
        if (response.code() == 204) {
            this.task.callback.onSuccess(this.task.notificationId);
        } else if (response.code() == 401) {
            this.task.callback.onError("UNAUTHENTICATED");
        } else if (response.code() != 422 || response.body() == null) {
            this.task.callback.onError(NetworkUtils.reportErrorCode("[DeleteNotificationTask] ", this.extras, response.code()));
        } else {
            // str first names the outer "error" key and is then reused for "errors". str2 is the
            // code given to the callback and stays empty unless a notification_id entry is found.
            String str = "error";
            String str2 = "";
            try {
                // string() reads and consumes the whole body; a malformed body raises
                // JSONException, and a failed read raises IOException.
                JSONObject wrapper = new JSONObject(Objects.requireNonNull(response.body()).string());
                logger = NotificationsManager.LOG;
                log = LogLevel.D;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[DeleteNotificationTask]  responseJSON: ");
                stringBuilder.append(wrapper.toString());
                logger.log(log, stringBuilder.toString());
                // Expected shape:
                // {"error":{"errors":{"notification_id":{"code":...,"message":...}}}}; the inner
                // code string is what the caller receives.
                if (wrapper.has(str)) {
                    JSONObject objectWrapper = wrapper.getJSONObject(str);
                    str = "errors";
                    if (objectWrapper.has(str)) {
                        JSONObject errors = objectWrapper.getJSONObject(str);
                        if (errors.has("notification_id")) {
                            JSONObject object = errors.getJSONObject("notification_id");
                            logger = NotificationsManager.LOG;
                            log = LogLevel.E;
                            stringBuilder = new StringBuilder();
                            stringBuilder.append("Error ");
                            stringBuilder.append(object.get("code").toString());
                            stringBuilder.append(" message: ");
                            stringBuilder.append(object.get("message").toString());
                            logger.log(log, stringBuilder.toString());
                            str2 = object.get("code").toString();
                        }
                    }
                    // Once "error" exists the callback is always called, with an empty string if
                    // errors or notification_id is absent.
                    EventsManager.logHttpError(this.extras, response, wrapper.toString());
                    this.task.callback.onError(str2);
                } else {
                    // A 422 body without an "error" object is logged in full and reported as
                    // missing data.
                    EventsManager.logHttpError(this.extras, response, wrapper.toString());
                    this.task.callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                logger = NotificationsManager.LOG;
                log = LogLevel.E;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[DeleteNotificationTask] JSONException - ");
                stringBuilder.append(e1);
                logger.log(log, stringBuilder.toString());
                // No ANError is passed, since this path had a real response rather than a library
                // failure.
                EventsManager.logException(this.extras, e1, null);
                this.task.callback.onError("ERROR_PARSER_RESPONSE");
            } catch (IOException e2) {
                e2.printStackTrace();
                logger = NotificationsManager.LOG;
                log = LogLevel.E;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[DeleteNotificationTask] IOException - ");
                stringBuilder.append(e2);
                logger.log(log, stringBuilder.toString());
                EventsManager.logException(this.extras, e2, null);
                // The callback receives the IOException's own message, which may be null.
                this.task.callback.onError(e2.getMessage());
            }
        }
    }
}
